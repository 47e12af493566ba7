// Stand-in for Minecraft: what killed or hurt an entity; the stand-in only knows the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable
    private final Entity direct;
    @Nullable
    private final Entity causing;

    public DamageSource(@Nullable Entity direct, @Nullable Entity causing) {
        this.direct = direct;
        this.causing = causing;
    }

    // getEntity: who is to blame.
    @Nullable
    public Entity m_7639_() { return causing; }

    // getDirectEntity: what struck.
    @Nullable
    public Entity m_7640_() { return direct; }
}
