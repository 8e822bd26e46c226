// Stand-in for the host's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Component title = Component.literal("");
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private CreativeModeTab.DisplayItemsGenerator items = (p, o) -> {};

        public Builder title(Component c) {
            title = c;
            return this;
        }

        public Builder icon(Supplier<ItemStack> s) {
            icon = s;
            return this;
        }

        public Builder displayItems(CreativeModeTab.DisplayItemsGenerator g) {
            items = g;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(title, icon, items); }
    }
}
