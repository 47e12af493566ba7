/*
 * Gives Forge's client item hook one shared renderer that draws the mod's mob block items. The
 * renderer is built on the first request and reused afterwards. For each stack it reads a carcass
 * visual state from the stack and hands it, with the display context, pose and lighting, to
 * CarcassPresentation. It draws nothing when the stack yields no state.
 */
package com.selradex.alexsbutchery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/** Draws mob block items as the carcass, head, mount or rug they place. */
public final class MobItemClientExtensions implements IClientItemExtensions {
    public static final MobItemClientExtensions INSTANCE = new MobItemClientExtensions();
    /** Made on first use, once the client exists. */
    @Nullable private BlockEntityWithoutLevelRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Built lazily because its constructor takes objects from the running client, which does
        // not exist when INSTANCE is created at class load. Every later call returns the same
        // renderer.
        if (renderer == null) {
            Minecraft minecraft = Minecraft.m_91087_();
            renderer = new BlockEntityWithoutLevelRenderer(minecraft.m_167982_(), minecraft.m_167973_()) {
                @Override
                public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
                    CarcassVisualState visual = CarcassVisualState.from(stack);
                    // A stack from which no visual state can be read renders as nothing at all.
                    if (visual != null) CarcassPresentation.renderItem(visual, context, pose, buffers, light, overlay);
                }
            };
        }
        return renderer;
    }

    private MobItemClientExtensions() {}
}
