// Stand-in for Minecraft: a player with a name and abilities.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public Abilities m_150110_() { return abilities; }

    public abstract void m_5661_(Component message, boolean actionBar);

    @Override
    public float m_20192_() { return 1.62f; }

    public Component m_7755_() { return Component.m_237113_(name); }

    // Forge: the block reach attribute, 4.5 (5 when building instantly).
    public double getBlockReach() { return abilities.f_35937_ ? 5.0 : 4.5; }

    // Forge: whether the eyes are within block reach, plus padding, of the cell's centre.
    public boolean canReach(BlockPos pos, double padding) {
        double reach = getBlockReach() + padding;
        return m_146892_().m_82557_(Vec3.m_82512_(pos)) < reach * reach;
    }

    // Forge: the reach check that later Forge 47 builds' use handler calls instead; the same here.
    public boolean canReachRaw(BlockPos pos, double padding) { return canReach(pos, padding); }
}
