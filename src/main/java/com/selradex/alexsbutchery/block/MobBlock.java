package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.def.MobDef;

/** A block that shows a species. */
public interface MobBlock {
    MobDef def();
}
