// Stand-in for Minecraft: who runs a command (the server and the host's player); feedback goes to the player.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer m_81377_, ServerPlayer player, int permission) {
    public boolean m_6761_(int level) { return permission >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { player.m_213846_(message.get()); }

    public void m_81352_(Component message) { player.m_213846_(message); }
}
