/*
 * Provides a shared base for carcass blocks that hold a horizontal FACING plus an integer stage
 * property picked by each subclass, backed by a CarcassBlockEntity that only ticks on the server.
 * Player interaction runs in a fixed order: an active acid dissolve blocks acid, cleaver and
 * skinning-knife use; otherwise an acid bottle tries Acid.pour; whatever is left falls to useTool,
 * which subclasses override. Placement turns the context's horizontal direction around for FACING,
 * and may start hookable carcasses at stage 1.
 */
package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.butcher.Acid;
import com.selradex.alexsbutchery.butcher.HangHandler;
import com.selradex.alexsbutchery.compat.ButcheryHooks;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the mob carcass blocks. Each subclass picks the {@code blockstate}
 * property it uses; placing a hookable carcass against the underside of a support
 * starts it at {@code blockstate=1}.
 */
public abstract class AbstractCarcassBlock extends Block implements EntityBlock, MobBlock {
    /** {@code blockstate} with the range {@code 0..1}. */
    public static final IntegerProperty BLOCKSTATE_FRESH = IntegerProperty.m_61631_("blockstate", 0, 1);
    /** {@code blockstate} with the range {@code 0..9}. */
    public static final IntegerProperty BLOCKSTATE_STAGED = IntegerProperty.m_61631_("blockstate", 0, 9);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Definition passed in by the subclass; hookable() decides whether placement may start the
     * carcass hanging.
     */
    protected final MobDef def;

    protected AbstractCarcassBlock(MobDef def) {
        this(def, SoundType.f_56751_);
    }

    protected AbstractCarcassBlock(MobDef def, SoundType sound) {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(sound)
                .m_60913_(1.0f, 10.0f)
                .m_60955_()
                .m_60988_()
                .m_60924_((s, g, p) -> false)
                .m_60960_((s, g, p) -> false)
                .m_60971_((s, g, p) -> false));
        this.def = def;
        // Stage 0 is the default because it is valid for both BLOCKSTATE_FRESH and
        // BLOCKSTATE_STAGED. stateProperty() is already needed here and during property
        // registration, so subclasses should return one of the static constants rather than
        // anything set up in their own constructor.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(stateProperty(), 0));
    }

    @Override
    public MobDef def() {
        return this.def;
    }

    /** The {@code blockstate} property this block uses. */
    public abstract IntegerProperty stateProperty();

    /** True on suspended forms. */
    public abstract boolean hanging(BlockState state);

    /**
     * The result lies in the range of whichever property the subclass returns: 0..1 or 0..9.
     */
    public int stage(BlockState state) {
        return state.m_61143_(this.stateProperty());
    }

    /**
     * Final, so every subclass goes through the acid checks before its own useTool logic.
     */
    @Override
    public final InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // While acid is dissolving this position, the three butchery tools are swallowed with
        // CONSUME on both sides so no other handler acts, but the message is only sent when
        // f_46443_ is false. Any other item returns PASS.
        if (Acid.dissolving(level, pos)) {
            if (ButcheryHooks.isAcidBottle(held)
                    || ButcheryHooks.isCleaver(held)
                    || ButcheryHooks.isSkinningKnife(held)) {
                if (!level.f_46443_) {
                    player.m_5661_(Component.m_237115_("message.alexsbutchery.dissolving"), true);
                }
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }
        if (ButcheryHooks.isAcidBottle(held)) {
            InteractionResult r = Acid.pour(level, pos, state, this, player, hand);
            // When pour declines with PASS, the same acid bottle still reaches useTool below.
            if (r != InteractionResult.PASS) {
                return r;
            }
        }
        // Subclass hook for every held item that is not consumed by the acid handling above.
        return useTool(state, level, pos, player, hand, hit);
    }

    /** Tool interactions. PASS by default. */
    protected InteractionResult useTool(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Tickers are only handed out when f_46443_ is false and only for the CARCASS type, so the
        // cast in the lambda relies on this type check.
        if (!level.f_46443_ && type == ModBlockEntities.CARCASS.get()) {
            return (lvl, pos, st, be) -> CarcassBlockEntity.serverTick(lvl, pos, st, (CarcassBlockEntity) be);
        }
        // Null means no ticking for this level side or block entity type.
        return null;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers FACING together with the subclass's own stage property; both must exist before
        // the default state in the constructor can set them.
        builder.m_61104_(FACING, stateProperty());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /**
     * Fixed answers that ignore state and position.
     */
    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape is built from the level and position as well as the state, so it is computed
        // on every query instead of once per state.
        return CarcassBounds.shape(state, level, pos);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This query always reports an empty shape, whatever the carcass stage.
        return Shapes.m_83040_();
    }

    // -------------------------------------------------------------------------
    // Placement
    // -------------------------------------------------------------------------

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
        // Three conditions must all hold for the hanging start: the definition is hookable, the
        // clicked face is DOWN (placed against a block's underside), and the block directly above
        // the new position passes HangHandler.isSupport. For example, a hookable carcass clicked
        // under a support gets stage 1; clicked onto a floor it keeps 0.
        if (this.def.hookable()
                && context.m_43719_() == Direction.DOWN
                && HangHandler.isSupport(context.m_43725_().m_8055_(context.m_8083_().m_7494_()))) {
            // Value 1 fits both property ranges, so this is valid for either subclass choice.
            state = state.m_61124_(this.stateProperty(), 1);
        }
        return state;
    }

    // -------------------------------------------------------------------------
    // Shared behavior
    // -------------------------------------------------------------------------

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation only changes FACING; the stage value is carried over unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(
                state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is first turned into a rotation for the current facing, and that rotation is
        // then applied to the state, so only FACING changes here too.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every carcass position gets a fresh CarcassBlockEntity, which the ticker above drives on
        // the server.
        return new CarcassBlockEntity(pos, state);
    }
}
