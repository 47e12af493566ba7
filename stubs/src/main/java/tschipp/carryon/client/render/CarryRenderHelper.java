// Stand-in for Carry On: the transforms of a carried object.
package tschipp.carryon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import tschipp.carryon.common.scripting.CarryOnScript;

public final class CarryRenderHelper {
    public static void performScriptTransformation(PoseStack pose, CarryOnScript script) {
        Vector3f move = script.scriptRender().renderTranslation();
        Vector3f turn = script.scriptRender().renderRotation();
        Vector3f scale = script.scriptRender().renderScale();
        pose.m_252880_(move.x, move.y, move.z);
        pose.m_252781_(new Quaternionf().rotationXYZ((float) Math.toRadians(turn.x), (float) Math.toRadians(turn.y),
                (float) Math.toRadians(turn.z)));
        pose.m_85841_(scale.x, scale.y, scale.z);
    }

    /** In front of the player's chest, turned with the player, at 0.6 of its size and centred. */
    public static void applyBlockTransformations(Player player, float partialTick, PoseStack pose, Block block) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - player.m_146908_()));
        pose.m_252880_(0, getRenderHeight(player) * 0.5F, 0.6F);
        pose.m_85841_(0.6F, 0.6F, 0.6F);
        pose.m_252880_(-0.5F, 0, -0.5F);
    }

    /** The height of the player's box, against which carried objects are placed. */
    public static float getRenderHeight(Player player) { return (float) player.m_20191_().m_82376_(); }

    public static void renderBakedModel(ItemStack stack, PoseStack matrix, MultiBufferSource buffer, int light,
            BakedModel model) {
        Minecraft.m_91087_().m_91291_().m_115143_(stack, ItemDisplayContext.NONE, false, matrix, buffer, light,
                OverlayTexture.f_118083_, model);
    }

    private CarryRenderHelper() {}
}
