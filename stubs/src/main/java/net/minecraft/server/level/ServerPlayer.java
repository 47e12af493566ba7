// Stand-in for Minecraft: a player on the server; keeps every message shown to it for the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Component> shown = new ArrayList<>();

    // Stub-internal constructor.
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { shown.add(message); }

    public void m_213846_(Component message) { shown.add(message); }

    // Every message shown so far; the host prints and clears it (stub-internal).
    public List<Component> shown() { return shown; }
}
