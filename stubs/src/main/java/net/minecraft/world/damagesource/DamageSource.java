// Stand-in for Minecraft: what killed or hurt an entity; the stand-in only knows the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

// m_7639_ getEntity: who is to blame; direct: what struck.
public record DamageSource(@Nullable Entity direct, @Nullable Entity m_7639_) {
}
