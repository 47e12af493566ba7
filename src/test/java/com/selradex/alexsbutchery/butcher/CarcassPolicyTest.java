/*
 * Tests CarcassPolicy, the carcass rules resolved from the server config. Config edits take effect
 * only when a ModConfigEvent.Loading is posted for that config, a player login makes the resolved
 * snapshot authoritative, and stopping the host returns each species to its defaults.
 * CarcassPolicy.resolve is called directly with bad entries and a list that collects its
 * diagnostics, to check what it keeps and what it reports. The last test checks that reading the
 * network sync message refuses a species count that is too large.
 */
package com.selradex.alexsbutchery.butcher;

import static com.selradex.alexsbutchery.def.DeathSpawnMode.ITEM;
import static com.selradex.alexsbutchery.def.DeathSpawnMode.PLACED_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

/** Job 9: the carcass policy from the server config, kept in step with its events and sent to the client at login. */
class CarcassPolicyTest {
    /**
     * Bison is the species whose death spawn mode and ground bleeding the tests change and then
     * check.
     */
    static final MobDef BISON = MobDefs.byId("bison");

    @Test
    void configEventsSetThePolicyAndTheLoginHandsItToTheClient() {
        Main host = Main.start();
        // Finds the loaded server config built from ServerConfig.SPEC, so the test can post a
        // Loading event for exactly that config.
        ModConfig server = ModLoadingContext.get().getConfigs().stream()
                .filter(config -> config.getSpec() == ServerConfig.SPEC).findFirst().orElseThrow();
        // Edits to a running server's config wait for the next load.
        host.run("config deathSpawnOverrides alexsmobs:bison=PLACED_BLOCK");
        host.run("config groundBleedingMobs alexsmobs:bison");
        assertEquals(ITEM, CarcassPolicy.current().deathSpawnMode(BISON));

        // Posting Loading makes the policy read the edited config again. The snapshot is kept so
        // it can be compared with the one the login hands over, and before any login it is not yet
        // authoritative.
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(server));
        CarcassPolicy.Snapshot resolved = CarcassPolicy.current().snapshot();
        assertEquals(PLACED_BLOCK, CarcassPolicy.current().deathSpawnMode(BISON));
        assertTrue(CarcassPolicy.current().canBleedOnGround(BISON));
        assertFalse(CarcassPolicy.hasAuthoritativeSnapshot());

        // The login event marks the snapshot authoritative, unchanged from the one resolved on
        // load.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player()));
        assertTrue(CarcassPolicy.hasAuthoritativeSnapshot());
        assertEquals(resolved, CarcassPolicy.current().snapshot());

        // The server config unloads with the server, and the policy goes back to the species' defaults.
        host.stop();
        assertEquals(ITEM, CarcassPolicy.current().deathSpawnMode(BISON));
        assertFalse(CarcassPolicy.current().canBleedOnGround(BISON) || CarcassPolicy.hasAuthoritativeSnapshot());
    }

    @Test
    void badEntriesAreReportedAndSkippedAndTheFirstValidOneWins() {
        List<String> diagnostics = new ArrayList<>();
        // Trace of the overrides: "bison=ITEM" has no namespace; the double "=" is malformed; pig
        // is not supported; SIDEWAYS is not a mode; lowercase "placed_block" is the first valid
        // entry and is kept as PLACED_BLOCK; the final ITEM entry conflicts with it. For ground
        // bleeding, the bunfungus is bloodless, its second entry is reported as a duplicate, and
        // bison is accepted.
        CarcassPolicy policy = CarcassPolicy.resolve(null,
                List.of("bison=ITEM", "alexsmobs:bison=ITEM=ITEM", "minecraft:pig=ITEM", "alexsmobs:bison=SIDEWAYS",
                        "alexsmobs:bison=placed_block", "alexsmobs:bison=ITEM"),
                List.of("alexsmobs:bunfungus", "alexsmobs:bunfungus", "alexsmobs:bison"), diagnostics::add);
        assertEquals(Map.of(BISON, PLACED_BLOCK), policy.deathOverrides());
        assertEquals(Set.of(BISON), policy.additionalGroundBleeding());
        // Without a global mode each species keeps its own.
        assertEquals(PLACED_BLOCK, policy.deathSpawnMode(MobDefs.byId("orca")));
        List<String> expected = List.of("deathSpawnOverrides has malformed entity ID 'bison'",
                "malformed deathSpawnOverrides entry", "deathSpawnOverrides names unsupported entity minecraft:pig",
                "deathSpawnOverrides has invalid mode", "duplicate/conflicting deathSpawnOverrides entry",
                "groundBleedingMobs entry alexsmobs:bunfungus is bloodless", "duplicate groundBleedingMobs entry");
        // Equal sizes rule out any extra diagnostics, and startsWith lets each message carry
        // details after the expected prefix.
        assertEquals(expected.size(), diagnostics.size(), diagnostics.toString());
        for (int i = 0; i < expected.size(); i++) assertTrue(diagnostics.get(i).startsWith(expected.get(i)), diagnostics.get(i));
    }

    @Test
    void theClientRefusesASnapshotCountingMoreSpeciesThanAreKnown() {
        // The buffer holds nothing but the count 257, so read must throw on the count alone before
        // looking for any entries.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(257);
        assertThrows(IllegalArgumentException.class, () -> CarcassPolicyNetwork.Sync.read(buf));
    }
}
