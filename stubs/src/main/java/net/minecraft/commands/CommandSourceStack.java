// Stand-in for Minecraft: who runs a command (the server, and the player if any) and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(MinecraftServer m_81377_, @Nullable ServerPlayer m_230896_, int permission) {
    public boolean m_6761_(int level) { return permission >= level; }

    /** Feedback goes to the player; without one, to the server console. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (m_230896_ != null) m_230896_.m_213846_(message.get());
        else System.out.println(message.get().getString());
    }

    public void m_81352_(Component message) { m_288197_(() -> message, false); }
}
