/*
 * Carries the server's resolved CarcassPolicy to clients over a versioned channel. On login, each
 * server player gets one Sync message holding current().snapshot(). The client decodes it and
 * hands it to CarcassPolicy.acceptSnapshot(), which makes it the authoritative policy there.
 * register() must run before any send so that message id 0 is known to the channel.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.DeathSpawnMode;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Sends the server's carcass policy to each player on login. */
@Mod.EventBusSubscriber(modid = "alexsbutchery")
public final class CarcassPolicyNetwork {
    /**
     * Both sides accept a peer only when its channel version equals this string exactly.
     */
    private static final String VERSION = "1";
    /**
     * Upper bound checked on receipt for each of the two counts.
     */
    private static final int MAX_SPECIES = 256;
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            AlexsButchery.id("carcass_policy"),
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

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new Sync(CarcassPolicy.current().snapshot()));
        }
    }

    public record Sync(CarcassPolicy.Snapshot snapshot) {
        void write(FriendlyByteBuf buf) {
            // The layout is a count followed by that many id/mode pairs, then a count followed by
            // that many ids. read() must consume the fields in exactly this order.
            buf.m_130130_(snapshot.deathModes().size());
            snapshot.deathModes().forEach((id, mode) -> {
                buf.m_130085_(id);
                buf.m_130068_(mode);
            });
            buf.m_130130_(snapshot.groundBleeding().size());
            snapshot.groundBleeding().forEach(buf::m_130085_);
        }

        static Sync read(FriendlyByteBuf buf) {
            // Counts are checked before any looping, so a count outside 0..256 aborts decoding
            // with an IllegalArgumentException.
            int modes = boundedCount(buf);
            Map<ResourceLocation, DeathSpawnMode> deathModes = new LinkedHashMap<>();
            for (int i = 0; i < modes; i++) {
                deathModes.put(buf.m_130281_(), buf.m_130066_(DeathSpawnMode.class));
            }
            int grounds = boundedCount(buf);
            Set<ResourceLocation> groundBleeding = new LinkedHashSet<>();
            for (int i = 0; i < grounds; i++) {
                groundBleeding.add(buf.m_130281_());
            }
            // The Snapshot constructor copies both collections, so the decoded map and set are not
            // shared.
            return new Sync(new CarcassPolicy.Snapshot(deathModes, groundBleeding));
        }

        void handle(Supplier<NetworkEvent.Context> supplied) {
            NetworkEvent.Context context = supplied.get();
            // acceptSnapshot runs as queued work through the context rather than directly inside
            // the handler call.
            context.enqueueWork(() -> CarcassPolicy.acceptSnapshot(snapshot));
            context.setPacketHandled(true);
        }

        private static int boundedCount(FriendlyByteBuf buf) {
            int count = buf.m_130242_();
            if (count < 0 || count > MAX_SPECIES) {
                throw new IllegalArgumentException("Invalid carcass policy species count " + count);
            }
            return count;
        }
    }

    private CarcassPolicyNetwork() {}
}
