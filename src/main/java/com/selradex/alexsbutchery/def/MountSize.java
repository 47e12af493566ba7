package com.selradex.alexsbutchery.def;

/** Size class of a species: its wall plaque, head and carcass bounds. */
public enum MountSize {
    LARGE,
    MEDIUM,
    SMALL
}
