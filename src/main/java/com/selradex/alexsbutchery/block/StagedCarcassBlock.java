package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A carcass cut stage by stage on the 0..9 range: value / 2 actions are done and the parity is
 * hanging. The fresh carcass of a species that does not bleed.
 */
public class StagedCarcassBlock extends CarcassBlock {
    public StagedCarcassBlock(MobDef def) {
        super(def);
    }

    @Override
    public IntegerProperty stateProperty() {
        return BLOCKSTATE_STAGED;
    }
}
