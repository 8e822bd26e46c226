// Stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public static class Properties {
        public ResourceKey<Block> id;
        public MapColor mapColor = MapColor.NONE;
        /**
         * One value here, where the game's strength(float) sets both destroy time and explosion
         * resistance.
         */
        public float strength;
        /**
         * A fixed level here, where the game takes a function of the block state.
         */
        public int lightEmission;
        public BlockSoundSets sound = BlockSoundSets.STONE;
        public boolean occlusion = true, collision = true, ignitedByLava, air, water;
        public PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) {
            mapColor = c;
            return this;
        }

        public Properties strength(float s) {
            strength = s;
            return this;
        }

        public Properties sound(BlockSoundSets s) {
            sound = s;
            return this;
        }

        public Properties noOcclusion() {
            occlusion = false;
            return this;
        }

        public Properties noCollision() {
            collision = false;
            return this;
        }

        public Properties pushReaction(PushReaction r) {
            pushReaction = r;
            return this;
        }

        public Properties ignitedByLava() {
            ignitedByLava = true;
            return this;
        }

        public Properties setId(ResourceKey<Block> key) {
            id = key;
            return this;
        }
    }
}
