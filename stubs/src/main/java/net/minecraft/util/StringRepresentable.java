// Stand-in for Minecraft: a value with a lower-case serialized name (enum block-state values).
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
