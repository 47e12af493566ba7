package com.selradex.alexsbutchery.def;

/** What the skinning knife does to a species: skin it, pluck it, or nothing. */
public enum SkinStep {
    SKIN,
    PLUCK,
    NONE
}
