// Stand-in for Carry On: draws the block a player carries, in first and in third person.
package tschipp.carryon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tschipp.carryon.common.carry.CarryOnData;
import tschipp.carryon.common.carry.CarryOnDataManager;

public final class CarriedObjectRender {
    /** The stand-in client has no render buffers or light: carried objects are drawn at full light into this sink. */
    private static final VertexConsumer NOWHERE = new VertexConsumer() {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    };

    /** Returns whether a carried object was drawn; the stand-in draws none in first person. */
    public static boolean drawFirstPerson(Player player, MultiBufferSource buffers, PoseStack pose, int light,
            float partialTick) {
        return false;
    }

    /** Draws the block each player of the client's level carries. */
    public static void drawThirdPerson(float partialticks, PoseStack matrix) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        for (Player player : level.m_6907_()) {
            CarryOnData carry = CarryOnDataManager.getCarryData(player);
            if (!carry.isCarrying(CarryOnData.CarryType.BLOCK)) continue;
            BlockState state = carry.getBlock();
            matrix.m_85836_();
            CarryRenderHelper.applyBlockTransformations(player, partialticks, matrix, state.m_60734_());
            PoseStack copy = new PoseStack();
            copy.m_85850_().m_252922_().mul(matrix.m_85850_().m_252922_());
            matrix.m_85849_();
            ItemStack stack = new ItemStack(state.m_60734_());
            CarryRenderHelper.renderBakedModel(stack, copy, type -> NOWHERE, 0xF000F0,
                    Minecraft.m_91087_().m_91291_().m_174264_(stack, level, player, 0));
        }
    }

    private CarriedObjectRender() {}
}
