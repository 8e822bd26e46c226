/*
 * The antler mount: a wall trophy made from shed antlers. Its properties, given where it is
 * registered, make it a fragile wooden block with no collision that pops off when pushed.
 */
package com.beldalio.cosycreatures;

import net.minecraft.world.level.block.Block;

public class AntlerMountBlock extends Block {
    public AntlerMountBlock(Properties properties) {
        super(properties);
    }
}
