// Stand-in for Minecraft: a block kind with its state definition; drops come from its loot table.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<BlockState, Integer> STATE_IDS = new HashMap<>();

    static {
        // The vanilla blocks register before any other.
        Blocks.init();
    }

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    // A shape from pixel coordinates (0..16).
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    // A number per state, given out on first use.
    public static synchronized int m_49956_(@Nullable BlockState state) {
        // The game numbers states by registration order instead, so ids here depend on which state
        // is asked for first.
        return state == null ? 0 : STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    @Override
    public Item m_5456_() { return Item.m_41439_(this); }

    // Rolls the block's loot table into item entities at its centre; a living breaker's main hand is the tool (stub-internal).
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity breaker) {
        ResourceLocation table = state.m_60734_().m_60589_();
        // Unlike the game, no after-break effects such as experience run here.
        if (table == null || !(level instanceof ServerLevel server)) return;
        server.m_7654_().m_278653_().m_278676_(table).m_287195_(new LootParams.Builder(server)
                .m_287286_(LootContextParams.f_81461_, state)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81463_, breaker instanceof LivingEntity living ? living.m_21205_() : ItemStack.f_41583_)
                .m_287289_(LootContextParams.f_81462_, be)
                .m_287289_(LootContextParams.f_81455_, breaker)
                .m_287235_(LootContextParamSets.f_81421_)).forEach(stack -> m_49840_(level, pos, stack));
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Drops at the exact centre and ignores the doTileDrops rule, where the game offsets each
        // drop at random and skips drops when that rule is off.
        if (stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
