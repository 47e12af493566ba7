package com.selradex.alexsbutchery.client.compat.carryon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.selradex.alexsbutchery.client.compat.carryon.mixin.CarryOnDataAccessor;
import com.selradex.alexsbutchery.client.render.CarcassPresentation;
import com.selradex.alexsbutchery.client.render.CarcassVisualState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import tschipp.carryon.client.modeloverride.ModelOverrideHandler;
import tschipp.carryon.client.render.CarryRenderHelper;
import tschipp.carryon.common.carry.CarryOnData;
import tschipp.carryon.common.carry.CarryOnDataManager;

/** Job 18: a carried carcass is drawn as the carcass, unless a Carry On model override replaces it. */
class CarryOnCarcassRendererTest {
    /** Carry On's data as the accessor mixin weaves it: the raw carry tag read from its field. */
    static final class Woven extends CarryOnData implements CarryOnDataAccessor {
        @Override
        public CompoundTag alexsbutchery$getRawCarryData() {
            try {
                Field nbt = CarryOnData.class.getDeclaredField("nbt");
                nbt.setAccessible(true);
                return (CompoundTag) nbt.get(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    void aCarriedCarcassIsDrawnThroughItsPresentationUntilCarryOnOverridesItsModel() throws Exception {
        Main host = Main.start("--mods", "carryon");
        ServerPlayer player = host.player();
        host.run("/setblock 0 64 0 alexsbutchery:bison_carcass");
        BlockState state = host.level().m_8055_(new BlockPos(0, 64, 0));
        Woven carry = new Woven();
        carry.setBlock(state, host.level().m_7702_(new BlockPos(0, 64, 0)));
        CarryOnDataManager.setCarryData(player, carry);

        CarcassVisualState visual = CarcassVisualState.from(state, carry.getContentNbt());
        int carcass = drawn(buffers -> {
            CarcassPresentation.renderCarry(visual, true, new PoseStack(), buffers, 0, OverlayTexture.f_118083_);
            return true;
        });
        assertTrue(carcass > 0);
        assertEquals(carcass, drawn(buffers -> CarryOnCarcassRenderer.renderFirstPerson(player, buffers, new PoseStack(), 0)));
        // Picking up another block fills the same carry data: the head is drawn as the head, not the carcass.
        host.run("/setblock 1 64 0 alexsbutchery:bison_head");
        carry.setBlock(host.level().m_8055_(new BlockPos(1, 64, 0)), host.level().m_7702_(new BlockPos(1, 64, 0)));
        assertEquals(24, drawn(buffers -> CarryOnCarcassRenderer.renderFirstPerson(player, buffers, new PoseStack(), 0)));
        carry.setBlock(state, host.level().m_7702_(new BlockPos(0, 64, 0)));
        // In third person the carcass undoes Carry On's 0.6 scale and is drawn in place of Carry On's model.
        int thirdPerson = drawn(buffers -> {
            CarcassPresentation.renderCarry(visual, false, new PoseStack(), buffers, 0, OverlayTexture.f_118083_);
            return true;
        });
        assertEquals(1.0F, drawThirdPerson(player, state, thirdPerson), 1e-4F);

        ModelOverrideHandler.addOverride(state.m_60734_(), Blocks.f_50069_.m_49966_());
        assertEquals(-1, drawn(buffers -> CarryOnCarcassRenderer.renderFirstPerson(player, buffers, new PoseStack(), 0)));
        assertEquals(0.6F, drawThirdPerson(player, state, -1), 1e-4F);
    }

    /**
     * Carry On's third-person draw of the carried block as the mixin weaves it: its transform, then its draw of
     * a model (here stone's), each through its redirect. Checks the vertices drawn (-1: those of Carry On's own
     * draw) and returns the scale the transform left on the pose.
     */
    private static float drawThirdPerson(Player player, BlockState state, int vertices) throws Exception {
        Class<?> mixin = Class.forName(CarryOnDataAccessor.class.getPackageName() + ".CarriedObjectRenderMixin");
        Method transform = mixin.getDeclaredMethod("alexsbutchery$thirdPersonTransform",
                Player.class, float.class, PoseStack.class, Block.class);
        Method render = mixin.getDeclaredMethod("alexsbutchery$thirdPersonRender", ItemStack.class, PoseStack.class,
                MultiBufferSource.class, int.class, BakedModel.class);
        transform.setAccessible(true);
        render.setAccessible(true);
        PoseStack pose = new PoseStack();
        transform.invoke(null, player, 0F, pose, state.m_60734_());
        ItemStack stack = new ItemStack(Blocks.f_50069_);
        BakedModel model = Minecraft.m_91087_().m_91291_().m_174264_(stack, null, null, 0);
        int carryOn = drawn(buffers -> {
            CarryRenderHelper.renderBakedModel(stack, new PoseStack(), buffers, 0, model);
            return true;
        });
        assertEquals(vertices < 0 ? carryOn : vertices, drawn(buffers -> {
            try {
                render.invoke(null, stack, pose, buffers, 0, model);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }));
        return pose.m_85850_().m_252922_().getScale(new Vector3f()).y();
    }

    /** The vertices drawn, or -1 when the renderer declined. */
    private static int drawn(Predicate<MultiBufferSource> render) {
        int[] count = {0};
        VertexConsumer counter = new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                count[0]++;
                return this;
            }
        };
        return render.test(type -> counter) ? count[0] : -1;
    }
}
