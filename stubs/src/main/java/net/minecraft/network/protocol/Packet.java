// Stand-in for Minecraft: a packet sent to the listener type it names.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
