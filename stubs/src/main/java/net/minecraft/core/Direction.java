// Stand-in for Minecraft: the six block faces with their steps, axes and horizontal indices.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int dx, dy, dz, data2d;

    Direction(int dx, int dy, int dz, int data2d) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.data2d = data2d;
    }

    public int m_122429_() { return dx; }

    public int m_122430_() { return dy; }

    public int m_122431_() { return dz; }

    /** South 0, west 1, north 2, east 3; -1 for up and down. */
    public int m_122416_() { return data2d; }

    public static Direction m_122407_(int data2d) { return List.of(SOUTH, WEST, NORTH, EAST).get(Math.floorMod(data2d, 4)); }

    /** The horizontal direction a yaw in degrees faces (0 = south, 90 = west). */
    public static Direction m_122364_(double yaw) { return m_122407_((int) Math.floor(yaw / 90.0 + 0.5)); }

    /** The face whose step points most along (x, y, z). */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        for (Direction d : values())
            if (d.dx * x + d.dy * y + d.dz * z > best.dx * x + best.dy * y + best.dz * z) best = d;
        return best;
    }

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public Axis m_122434_() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }

    public String m_7912_() { return name().toLowerCase(); }

    public enum Axis {
        X, Y, Z;

        public boolean m_122479_() { return this != Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
