// Stand-in for Minecraft: finds the renderer of an entity; each one is made once, on first use.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(entity.m_6095_());
        return provider == null ? null : (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(),
                type -> provider.m_174009_(new EntityRendererProvider.Context()));
    }
}
