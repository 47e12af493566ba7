// Stand-in for Minecraft: registry lookups handed to data providers (the stand-in host has only built-in registries).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
