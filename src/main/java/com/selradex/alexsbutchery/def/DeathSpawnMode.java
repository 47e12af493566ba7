/*
 * Lists the two death-spawn forms, an item or a placed block.
 */
package com.selradex.alexsbutchery.def;

public enum DeathSpawnMode {
    ITEM,
    PLACED_BLOCK
}
