// Stand-in for Minecraft: what a player may do.
package net.minecraft.world.entity.player;

public class Abilities {
    // instabuild: creative building, no wear or use-up.
    public boolean f_35937_;
    public boolean f_35938_ = true;
}
