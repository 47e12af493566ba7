/*
 * Defines a play-to-client channel for the CompatView: send wraps a view in a Sync message for one
 * player, encoded by the view's write and decoded by CompatView.read. On receipt the view is
 * stored and, on the client dist only, passed to ClientCompat. register adds the only message
 * type, with id 0.
 */
package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.client.compat.ClientCompat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Sync channel carrying the compatibility view to clients.
 *
 * Versions must match exactly in both directions.
 */
public final class CompatNetwork {

    private static final String VERSION = "2";

    /**
     * Both acceptance checks compare against VERSION, so a peer with any other value refuses the
     * channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            AlexsButchery.id("compat"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    public static void register() {
        CHANNEL.messageBuilder(Sync.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Sync::write)
                .decoder(Sync::read)
                .consumerMainThread(Sync::handle)
                .add();
    }

    public static void send(ServerPlayer player, CompatView view) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Sync(view));
    }

    public record Sync(CompatView view) {

        void write(FriendlyByteBuf buf) {
            view.write(buf);
        }

        static Sync read(FriendlyByteBuf buf) {
            return new Sync(CompatView.read(buf));
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            // setReceived runs wherever the handler runs, while ClientCompat is called only on the
            // client dist.
            CompatView.setReceived(view);
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientCompat.onReceived(view));
        }
    }

    private CompatNetwork() {}
}
