// Stand-in for Minecraft: block defaults, the settings a block is made with, and the state forwarding.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * The game's default outline is always a full cube, and only the collision shape turns empty
     * without collision; here both turn empty.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /**
     * Always false here, where the game lets skylight through any block whose shape is not a full
     * cube and that holds no fluid.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return false; }

    /**
     * Always 0 here, where the game blocks the full light level for solid-rendering blocks and 1
     * for other blocks that stop skylight.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return 0; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /**
     * Ignores the held item, where the game refuses replacement while the player holds this
     * block's own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) { return f_60439_.replaceable; }

    // namespace:blocks/path; null without a loot table.
    @Nullable
    public ResourceLocation m_60589_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_((Block) this);
        return f_60439_.replaceable || id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    // Only collision, occlusion and replaceability matter to the stand-in (no light, physics, sounds or mining).
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60918_(SoundType sound) { return this; }

        public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        public Properties m_60988_() { return this; }

        public Properties m_60924_(StatePredicate predicate) { return this; }

        public Properties m_60960_(StatePredicate predicate) { return this; }

        public Properties m_60971_(StatePredicate predicate) { return this; }

        // noCollission, then replaceable: the stand-in's air; replaceable blocks have no loot here.
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_280170_() {
            replaceable = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState m_7160_();

        public Block m_60734_() { return f_61112_; }

        /**
         * Only the air block counts, where the game also treats blocks built as air, such as cave
         * air and void air, as air.
         */
        public boolean m_60795_() { return f_61112_ == Blocks.f_50016_; }

        public boolean m_60815_() { return f_61112_.f_60439_.canOcclude; }

        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }

        public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }

        public boolean m_60629_(BlockPlaceContext context) { return f_61112_.m_6864_(m_7160_(), context); }

        public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
            return f_61112_.m_7417_(m_7160_(), direction, neighbour, level, pos, neighbourPos);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return f_61112_.m_5939_(m_7160_(), level, pos, CollisionContext.m_82749_()); }

        // isFaceSturdy: the collision boxes touching that face cover it, tested at the 16 x 16 pixel centres.
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            var boxes = m_60812_(level, pos).m_83299_();
            int axis = face.m_122434_().ordinal(), a = axis == 0 ? 1 : 0, b = axis == 2 ? 1 : 2;
            boolean positive = face.m_122429_() + face.m_122430_() + face.m_122431_() > 0;
            for (int i = 0; i < 256; i++) {
                double u = (i % 16 + 0.5) / 16, v = (i / 16 + 0.5) / 16;
                boolean covered = false;
                for (AABB box : boxes) {
                    double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
                    covered |= (positive ? max[axis] >= 1 - 1e-7 : min[axis] <= 1e-7)
                            && min[a] <= u && u <= max[a] && min[b] <= v && v <= max[b];
                }
                if (!covered) return false;
            }
            return true;
        }
    }
}
