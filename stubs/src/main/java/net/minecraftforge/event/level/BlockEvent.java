// Stand-in for Forge: block events.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public class BlockEvent extends Event {
    private final BlockPos pos;

    public BlockEvent(BlockPos pos) { this.pos = pos; }

    public BlockPos getPos() { return pos; }

    /** A block placed by an entity, already standing at the position. */
    public static class EntityPlaceEvent extends BlockEvent {
        @Nullable
        private final Entity entity;

        public EntityPlaceEvent(BlockPos pos, @Nullable Entity entity) {
            super(pos);
            this.entity = entity;
        }

        @Nullable
        public Entity getEntity() { return entity; }
    }
}
