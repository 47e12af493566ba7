// Stand-in for Minecraft: a creature; keeps whatever saved data it was loaded with (no AI here).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private CompoundTag data = new CompoundTag();

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Override
    protected void m_7378_(CompoundTag tag) { data = tag.m_6426_(); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128391_(data); }
}
