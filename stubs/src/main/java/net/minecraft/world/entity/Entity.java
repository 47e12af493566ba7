// Stand-in for Minecraft: an entity with position, rotation, box, id and uuid; no motion or AI.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = IDS.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    public boolean f_19811_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    /**
     * Only sets the flag here, while the game's discard also takes the entity out of its level.
     */
    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public float m_20192_() { return type.m_20679_() * 0.85f; }

    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }

    // Yaw 0 looks south, positive pitch looks down.
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // pick: the block along the look vector, within the distance.
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        // The partial tick is ignored here, while the game interpolates the eye position and look
        // vector with it.
        Vec3 eye = m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(m_20154_().m_82490_(distance)),
                ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public AABB m_20191_() {
        double w = type.m_20678_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    public static double m_20150_() { return 1.0; }

    // The stand-in saves only the subclass's data, no position or motion.
    public CompoundTag m_20240_(CompoundTag tag) {
        m_7380_(tag);
        return tag;
    }

    /**
     * Hands the tag straight to the subclass; the game first reads position, motion, rotation and
     * uuid from it.
     */
    public void m_20258_(CompoundTag tag) { m_7378_(tag); }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }
}
