// Stand-in for Minecraft: a player on the server; keeps every message shown to it for the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final List<Component> shown = new ArrayList<>();

    // Stub-internal constructor.
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { shown.add(message); }

    public void m_213846_(Component message) { shown.add(message); }

    // Every message shown so far; the host prints and clears it (stub-internal).
    public List<Component> shown() { return shown; }
}
