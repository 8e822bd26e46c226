// Stand-in for the host's net.minecraft.world.level.block.entity.ChestBlockEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** A chest whose loot table is rolled into its items the first time it is opened. */
public class ChestBlockEntity extends BlockEntity {
    private ResourceKey<LootTable> lootTable;
    private final List<ItemStack> items = new ArrayList<>();

    public ChestBlockEntity(BlockPos pos) { super(pos); }

    public void setLootTable(ResourceKey<LootTable> table, long seed) {
        lootTable = table;
    }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    public List<ItemStack> open(ServerLevel level) {
        if (lootTable != null) {
            items.addAll(level.getServer().reloadableRegistries().getLootTable(lootTable).getRandomItems(
                    new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos)).create(LootContextParamSets.CHEST)));
            lootTable = null;
        }
        return items;
    }
}
