// Stand-in for Minecraft: the client's game renderer; only its pick of what the camera entity looks at.
package net.minecraft.client.renderer;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    /** The entity the client looks through. */
    @Nullable public Entity camera;

    public void m_109087_(float partialTick) {
        if (camera != null) camera.m_19907_(4.5, partialTick, false);
    }
}
