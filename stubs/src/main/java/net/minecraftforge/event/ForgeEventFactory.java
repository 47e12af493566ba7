// Stand-in for Forge: the game events the mod asks Forge about.
package net.minecraftforge.event;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.BlockSnapshot;

import org.jetbrains.annotations.Nullable;

public class ForgeEventFactory {
    /** Returns true when a listener cancelled the placement; no mod of the host's listens for placements. */
    public static boolean onBlockPlace(@Nullable Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        return false;
    }
}
