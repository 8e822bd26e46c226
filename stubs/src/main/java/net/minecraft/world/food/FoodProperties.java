// Stand-in for the host's net.minecraft.world.food.FoodProperties: only what the Cosy mods call, not the real game.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturationModifier) {
    public static class Builder {
        private int nutrition;
        private float saturation;

        public Builder nutrition(int n) {
            nutrition = n;
            return this;
        }

        public Builder saturationModifier(float s) {
            saturation = s;
            return this;
        }

        public FoodProperties build() { return new FoodProperties(nutrition, saturation); }
    }
}
