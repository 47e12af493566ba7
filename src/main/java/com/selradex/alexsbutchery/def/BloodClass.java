package com.selradex.alexsbutchery.def;

/** How much blood a species holds: the fills it gives and how long it bleeds. */
public enum BloodClass {
    NONE(0, 0),
    SMALL(1, 100),
    MEDIUM(2, 120),
    LARGE(4, 150);

    public final int fills;
    private final int ticksPerFill;

    BloodClass(int fills, int ticksPerFill) {
        this.fills = fills;
        this.ticksPerFill = ticksPerFill;
    }

    /** Ticks a carcass bleeds before it is drained. */
    public int totalTicks() {
        return fills * ticksPerFill;
    }
}
