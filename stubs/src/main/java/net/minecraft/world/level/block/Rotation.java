// Stand-in for Minecraft: a quarter-turn rotation about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    // Horizontal directions turn clockwise seen from above; vertical ones stay.
    public Direction m_55954_(Direction direction) {
        if (!direction.m_122434_().m_122479_()) return direction;
        return Direction.m_122407_(direction.m_122416_() + ordinal());
    }
}
