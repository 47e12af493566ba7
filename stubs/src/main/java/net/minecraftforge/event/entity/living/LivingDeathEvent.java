// Stand-in for Forge: a living entity is dying; a listener may cancel the death. No listener of the host's mods reads it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingDeathEvent extends Event {
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {}
}
