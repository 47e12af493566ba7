// Stand-in for Minecraft: something rebuilt from the packs on every reload; the stand-in reloads synchronously.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    // Reads the packs and applies the result (stub-internal).
    void reload(ResourceManager manager);
}
