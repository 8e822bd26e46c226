/*
 * The Tidecaller Pearl: an epic, single-stack item. The code that registers it gives it no use of
 * its own beyond what a plain item does.
 */
package com.beldalio.cosymyth;

import net.minecraft.world.item.Item;

public class TidecallerPearlItem extends Item {
    public TidecallerPearlItem(Properties properties) {
        super(properties);
    }
}
