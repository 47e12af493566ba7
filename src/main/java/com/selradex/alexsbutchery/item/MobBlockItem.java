/*
 * Lets a caller learn which carcass block entity placing this mob item produced. When the placed
 * position holds a CarcassBlockEntity, the stack's data goes to PortableCarcass.apply and the
 * carcass is recorded in the innermost open PlacementCapture of the current thread. A caller opens
 * a capture with capturePlacement before placing and closes it afterwards; captures nest per
 * thread.
 */
package com.selradex.alexsbutchery.item;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.butcher.PortableCarcass;
import com.selradex.alexsbutchery.client.render.MobItemClientExtensions;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * A mob packaged as a block item. When placed onto a {@link CarcassBlockEntity},
 * the stack's data is applied to that carcass via {@link PortableCarcass}.
 */
public class MobBlockItem extends BlockItem {

    /**
     * Innermost open capture for this thread, or null; older captures hang off it through
     * previous.
     */
    private static final ThreadLocal<PlacementCapture> PLACEMENT_CAPTURE = new ThreadLocal<>();

    /**
     * Captures the block-entity result of the currently-placed mob-item.
     */
    public static final class PlacementCapture implements AutoCloseable {
        private final Level level;
        private final BlockPos pos;
        @Nullable
        private final PlacementCapture previous;
        @Nullable
        private CarcassBlockEntity placed;

        private PlacementCapture(final Level level, final BlockPos pos,
                                 @Nullable final PlacementCapture previous) {
            this.level = level;
            this.pos = pos.m_7949_();
            this.previous = previous;
        }

        private void record(final Level level, final BlockPos pos,
                            final CarcassBlockEntity placed) {
            // Keeps only the first carcass placed at the captured spot: the level must be the same
            // instance and the position equal by value, so a placement elsewhere or a second one
            // there is ignored.
            if (this.placed == null && this.level == level && this.pos.equals(pos)) {
                this.placed = placed;
            }
        }

        @Nullable
        public CarcassBlockEntity placed() {
            return this.placed;
        }

        @Override
        public void close() {
            // Closing a capture that is not the innermost does nothing, so an out-of-order close
            // cannot drop a newer one; otherwise the outer capture is restored, or the slot
            // cleared when there is none.
            if (PLACEMENT_CAPTURE.get() != this) return;
            if (this.previous == null) PLACEMENT_CAPTURE.remove();
            else PLACEMENT_CAPTURE.set(this.previous);
        }
    }

    public MobBlockItem(final Block block, final Item.Properties props) {
        super(block, props);
    }

    @Override
    protected boolean m_7274_(final BlockPos pos, final Level level,
                              @Nullable final Player player, final ItemStack stack,
                              final BlockState state) {
        // Only a carcass block entity takes the stack's data, and the result comes from
        // PortableCarcass.apply; any other block uses the inherited behaviour.
        if (level.m_7702_(pos) instanceof CarcassBlockEntity carcass) {
            final PlacementCapture capture = PLACEMENT_CAPTURE.get();
            if (capture != null) capture.record(level, pos, carcass);
            return PortableCarcass.apply(stack, carcass);
        }
        return super.m_7274_(pos, level, player, stack, state);
    }

    public static PlacementCapture capturePlacement(final Level level, final BlockPos pos) {
        // Pushes a capture that remembers the one it replaces; close it on this same thread to pop
        // it.
        final PlacementCapture capture = new PlacementCapture(level, pos, PLACEMENT_CAPTURE.get());
        PLACEMENT_CAPTURE.set(capture);
        return capture;
    }

    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(MobItemClientExtensions.INSTANCE);
    }
}
