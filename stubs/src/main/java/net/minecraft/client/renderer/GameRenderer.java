// Stand-in for Minecraft: the client's game renderer; only its pick of the block the camera entity looks at.
package net.minecraft.client.renderer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    /** The entity the client looks through, and what it looked at in the last pick. */
    @Nullable public Entity camera;
    @Nullable public HitResult hit;

    public void m_109087_(float partialTick) {
        if (camera != null) {
            hit = camera.m_19907_(camera instanceof Player player ? player.getBlockReach() : 4.5, partialTick, false);
        }
    }
}
