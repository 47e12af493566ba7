package com.selradex.alexsbutchery.client.render;

import com.selradex.alexsbutchery.AlexsButchery;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** The texture a carcass is drawn with at each look. */
public final class StageTextures {
    public enum Look { FRESH, DRAINED, SKINNED, BONE }

    /**
     * Fresh carcasses keep the creature's own texture; the other looks use the mod's texture of
     * the same file name, e.g. {@code alexsmobs:textures/entity/bear.png} drained is
     * {@code alexsbutchery:textures/entity/drained/alexsmobs/bear.png}.
     */
    static ResourceLocation texture(ResourceLocation fresh, Look look) {
        if (look == Look.FRESH) return fresh;
        String file = fresh.m_135815_().substring(fresh.m_135815_().lastIndexOf('/') + 1);
        return AlexsButchery.id("textures/entity/" + look.name().toLowerCase(Locale.ROOT)
                + "/" + fresh.m_135827_() + "/" + file);
    }

    private StageTextures() {}
}
