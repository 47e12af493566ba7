// Stand-in for Minecraft: the vanilla sounds that callers name.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("entity.player.attack.sweep"));
    public static final SoundEvent f_12344_ = SoundEvent.m_262824_(new ResourceLocation("entity.sheep.shear"));
}
