// Stand-in for Carry On: draws the block a player carries, in first and in third person.
package tschipp.carryon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.player.Player;

import tschipp.carryon.client.modeloverride.ModelOverrideHandler;
import tschipp.carryon.common.carry.CarryOnData;
import tschipp.carryon.common.carry.CarryOnDataManager;

public final class CarriedObjectRender {
    /** Returns whether a carried block was drawn. */
    public static boolean drawFirstPerson(Player player, MultiBufferSource buffers, PoseStack pose, int light,
            float partialTick) {
        return draw(player, pose, buffers, light);
    }

    public static void drawThirdPerson(Player player, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int light) {
        draw(player, pose, buffers, light);
    }

    private static boolean draw(Player player, PoseStack pose, MultiBufferSource buffers, int light) {
        CarryOnData carry = CarryOnDataManager.getCarryData(player);
        if (!carry.isCarrying(CarryOnData.CarryType.BLOCK)) return false;
        Minecraft.m_91087_().m_91289_().m_110912_(ModelOverrideHandler.getModelOverride(carry.getBlock(),
                carry.getContentNbt()).orElse(carry.getBlock()), pose, buffers, light, OverlayTexture.f_118083_);
        return true;
    }

    private CarriedObjectRender() {}
}
