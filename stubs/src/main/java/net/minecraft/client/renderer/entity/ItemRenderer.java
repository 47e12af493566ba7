// Stand-in for Minecraft: draws items; one with a custom renderer through it, a block item as its block, others not at all (no art).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final Map<Item, BakedModel> models = new HashMap<>();

    /** One model object per item, as an item's baked model is. */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        // Ignores level, entity and seed, which Minecraft uses for model overrides.
        return models.computeIfAbsent(stack.m_41720_(), item -> () -> ItemTransforms.f_111786_);
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        ForgeHooksClient.handleCameraTransforms(pose, model, context, leftHand);
        pose.m_85837_(-0.5, -0.5, -0.5);
        // Minecraft uses the custom renderer only for models marked custom and otherwise draws
        // baked quads; non-block items without one draw nothing here.
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (custom != null) {
            custom.m_108829_(stack, context, pose, buffers, light, overlay);
        } else if (stack.m_41720_() instanceof BlockItem item) {
            Minecraft.m_91087_().m_91289_().m_110912_(item.m_40614_().m_49966_(), pose, buffers, light, overlay);
        }
        pose.m_85849_();
    }
}
