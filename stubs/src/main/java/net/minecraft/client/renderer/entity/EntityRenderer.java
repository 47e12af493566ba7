// Stand-in for Minecraft: an entity renderer; culling and texture only, nothing is drawn on screen.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    // The stand-in culls nothing.
    public boolean m_5523_(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return true;
    }

    public abstract ResourceLocation m_5478_(T entity);
}
