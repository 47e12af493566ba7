// Stand-in for Minecraft: an item that places its block, carrying block entity data under BlockEntityTag.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    public static final String BLOCK_ENTITY_TAG = "BlockEntityTag";

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    public Block m_40614_() { return block; }

    // Named by its block's key.
    @Override
    public String m_5524_() { return BuiltInRegistries.f_256975_.m_7981_(block).toLanguageKey("block"); }

    /**
     * The game falls back to eating the item when placing does not consume the action and the item
     * is food; that fallback is absent here.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) { return m_40576_(new BlockPlaceContext(context)); }

    // place: the block's placement state, then the stack's block entity data; uses up one item
    // unless the player builds instantly.
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Unlike the game, no check is made here for entities blocking the spot before placing.
        if (state == null || !state.m_60710_(level, pos) || !level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        if (placed.m_60734_() == block) {
            // The game also applies the stack's block state data and calls the block's placed-by
            // hook at this point; only block entity data is loaded here.
            m_7274_(pos, level, player, stack, placed);
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        // The game also plays the place sound, emits a game event and returns SUCCESS on a client,
        // while this always returns CONSUME.
        return InteractionResult.CONSUME;
    }

    // Loads the stack's BlockEntityTag into the placed block entity.
    protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        CompoundTag data = m_186336_(stack);
        BlockEntity be = level.m_7702_(pos);
        // The game refuses op-only block entities for a player who cannot use game-master blocks,
        // and skips loading when the merged data is unchanged; neither check is made here.
        if (data == null || be == null) return false;
        be.m_142466_(be.m_187480_().m_128391_(data));
        be.m_6596_();
        return true;
    }

    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) { return stack.m_41737_(BLOCK_ENTITY_TAG); }

    // Stores the data with the type's id; empty data removes it.
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag data) {
        data.m_128473_("id");
        if (data.m_128456_()) {
            stack.m_41749_(BLOCK_ENTITY_TAG);
        } else {
            data.m_128359_("id", String.valueOf(BuiltInRegistries.f_257049_.m_7981_(type)));
            stack.m_41700_(BLOCK_ENTITY_TAG, data);
        }
    }
}
