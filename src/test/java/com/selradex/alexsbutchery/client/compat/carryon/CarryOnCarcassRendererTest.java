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
import java.util.function.Predicate;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import tschipp.carryon.client.modeloverride.ModelOverrideHandler;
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
    void aCarriedCarcassIsDrawnThroughItsPresentationUntilCarryOnOverridesItsModel() {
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
        PoseStack pose = new PoseStack();
        assertTrue(CarryOnCarcassRenderer.applyThirdPersonTransform(player, 0, pose, state.m_60734_()));
        assertTrue(drawn(buffers -> CarryOnCarcassRenderer.renderThirdPerson(player, buffers, pose, 0)) > 0);

        ModelOverrideHandler.addOverride(state.m_60734_(), Blocks.f_50069_.m_49966_());
        assertEquals(-1, drawn(buffers -> CarryOnCarcassRenderer.renderFirstPerson(player, buffers, new PoseStack(), 0)));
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
