// Stand-in for Minecraft: who asks for a block's shape; the stand-in host does not tell.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() {
        return new CollisionContext() {
        };
    }
}
