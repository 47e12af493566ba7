// Stand-in for Minecraft: a baked item or block model; only its display transforms are kept (no art).
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

@FunctionalInterface
public interface BakedModel {
    ItemTransforms m_7442_();
}
