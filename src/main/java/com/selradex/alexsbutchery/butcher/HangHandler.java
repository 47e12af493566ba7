package com.selradex.alexsbutchery.butcher;

import net.minecraft.world.level.block.state.BlockState;

/** Where a carcass can be hooked. */
public final class HangHandler {

    /** A solid block, one that occludes, can hold a hook; air and see-through blocks cannot. */
    public static boolean isSupport(BlockState above) {
        return !above.m_60795_() && above.m_60815_();
    }

    private HangHandler() {
    }
}
