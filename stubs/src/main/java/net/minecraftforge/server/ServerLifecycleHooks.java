// Stand-in for Forge: the running server, set by the host.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class ServerLifecycleHooks {
    @Nullable
    private static MinecraftServer currentServer;

    @Nullable
    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in: the host sets the server before about-to-start and clears it after stopped. */
    public static void setCurrentServer(@Nullable MinecraftServer server) { currentServer = server; }
}
