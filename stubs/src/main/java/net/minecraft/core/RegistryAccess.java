// Stand-in for Minecraft: access to the registries; every registry here is built in (BuiltInRegistries).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen f_243945_ = new Frozen() {
    };

    interface Frozen extends RegistryAccess {
    }
}
