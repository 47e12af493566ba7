// Stand-in for Minecraft: the renderer of dropped items.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * Draws nothing, whereas Minecraft's renders the dropped item stack.
 */
public class ItemEntityRenderer extends EntityRenderer<ItemEntity> {
    public ItemEntityRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public ResourceLocation m_5478_(ItemEntity entity) { return new ResourceLocation("textures/atlas/blocks.png"); }
}
