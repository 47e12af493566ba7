/*
 * Writes a data pack into a temporary directory before the host starts with it. The pack holds a
 * bunfungus profile that maps the meat group to stone, and the tests rewrite it between reloads.
 * One test cuts the carcass and checks the drops, first with the profile, then with a broken
 * reload, then with a selection file that ranks native first. The other reads the status, validate
 * and explain commands' English output.
 */
package com.selradex.alexsbutchery.compat;

import static com.selradex.alexsbutchery.TestPack.dropped;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 and 13: compat profiles from a data pack, and the commands that report on them. */
class CompatProfilesTest {
    /**
     * The meat group yields minecraft:stone, an item no carcass drops on its own, so any stone in
     * the drops comes from this profile.
     */
    static final String STONE_MEAT = "{\"schema_version\":1,\"entity\":\"alexsmobs:bunfungus\",\"provider\":\"testpack\","
            + "\"groups\":{\"meat\":{\"count_mode\":\"native_group\",\"item\":\"minecraft:stone\"}}}";
    /**
     * Static, so the directory exists for the static setup and is shared by both tests.
     */
    @TempDir
    static Path pack;
    static Main host;

    @BeforeAll
    static void start() throws IOException {
        // Written before the host starts, so the first data load already applies it.
        profile("bunfungus", STONE_MEAT);
        host = Main.start("--datapack", pack.toString());
    }

    private static void profile(String name, String json) throws IOException {
        // Files go under the pack's testpack namespace, in the alexsbutchery/compat_profiles
        // folder, one file per name.
        Path file = pack.resolve("data/testpack/alexsbutchery/compat_profiles/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** The first cut of a headless bunfungus. */
    private static String cut() {
        // Every call re-places the carcass, so each cut starts from the same stage.
        host.run("/setblock 0 64 0 alexsbutchery:bunfungus_carcass[blockstate=2]");
        host.run("give butchery:iron_cleaver");
        // The output of the use command is what dropped() counts items in.
        return host.run("use 0 64 0");
    }

    @Test
    void aPackProfileYieldsItsItemThroughABadReloadUntilASelectionPutsNativeFirst() throws IOException {
        assertTrue(dropped(cut(), "minecraft:stone") > 0);

        // Truncated JSON makes the reload fail to parse this file.
        profile("bunfungus", "{\"schema_version\":1,");
        host.run("/reload");
        // Stone still drops, because the failed reload leaves the last good rules in force.
        assertTrue(dropped(cut(), "minecraft:stone") > 0);
        assertTrue(host.run("/alexsbutchery compat validate").contains("the previous rules stay in force"));

        profile("bunfungus", STONE_MEAT);
        // A selection file for bunfungus that ranks native above testpack.
        profile("native_first",
                "{\"schema_version\":1,\"entity\":\"alexsmobs:bunfungus\",\"provider_priority\":[\"native\",\"testpack\"]}");
        host.run("/reload");
        String out = cut();
        // With native first, no stone drops and the mod's own meat does. The output is passed as
        // the failure message.
        assertEquals(0, dropped(out, "minecraft:stone"), out);
        assertTrue(dropped(out, "alexsbutchery:raw_bunfungus_meat") > 0, out);
        assertTrue(host.run("/alexsbutchery compat explain alexsmobs:bunfungus")
                .contains("not used: testpack:bunfungus (testpack): after \"native\" in a selection file"));
    }

    @Test
    void theCommandsReportTheStateInEnglish() {
        String status = host.run("/alexsbutchery compat status");
        // The session's first line also shows the player joining.
        assertTrue(status.contains("Alex's Butchery compatibility\nAlex's Mobs Delight (alexsmobsdelight): not installed\n"),
                status);
        // The profile count appears among the status lines.
        assertTrue(status.contains("\nProfile files: 25 profiles, "), status);
        assertEquals("Compatibility check\nNo problems found\n", host.run("/alexsbutchery compat validate"));
        String bison = host.run("/alexsbutchery compat explain alexsmobs:bison");
        assertTrue(bison.startsWith("Bison (alexsmobs:bison)\n"), bison);
        assertTrue(bison.contains("\nmeat at cut_1: native\n  native drops: alexsbutchery:raw_bison_meat x 2-3\n"), bison);
        assertTrue(bison.contains("\nRemoved from its own drops: alexsmobs:bison_fur\n"), bison);
        // An entity with no carcass of this mod gets a single-line answer.
        assertEquals("minecraft:pig leaves no carcass of this mod\n", host.run("/alexsbutchery compat explain minecraft:pig"));
    }
}
