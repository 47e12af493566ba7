// Stand-in for Minecraft: a render type, named with its texture; no GPU state behind it.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record RenderType(String name, @Nullable ResourceLocation texture) {
    private static final RenderType SOLID = new RenderType("solid", null);

    public static RenderType m_110451_() { return SOLID; }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
}
