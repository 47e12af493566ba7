/*
 * Tests what a creature leaves behind when it dies, driven by kill commands. Some run on a host
 * shared by the class, and one on a host started with its own datapack. The drops are counted from
 * the command output with TestPack.dropped, or the output is searched for the carcass item's
 * "Dropped" line. A species that spawns a placed block is checked by reading the block entity left
 * in the world.
 */
package com.selradex.alexsbutchery.butcher;

import static com.selradex.alexsbutchery.TestPack.dropped;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.TestPack;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: a dying creature leaves its carcass. */
class DeathCarcassTest {
    /**
     * Shared by the tests that need no datapack, so the config change in the disabled-creature
     * test stays in place for the rest of the class.
     */
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    @Test
    void aCreatureLeavesItsCarcassItemWithItsDataInsteadOfTheDropsItReplaces() {
        // The bison's fur is replaced, and its Age of 3 is carried into the carcass item's
        // BlockEntityTag.MobData.
        String out = host.run("kill alexsmobs:bison 0.5 64 0.5 {Age:3}");
        assertEquals(0, dropped(out, "alexsmobs:bison_fur"), out);
        assertTrue(out.contains("Dropped 1 alexsbutchery:bison_carcass {BlockEntityTag:{MobData:{Age:3}"), out);
    }

    @Test
    void anItemAPackTagsAsReplacedGoesFromEveryCreaturesDrops(@TempDir Path pack) throws IOException {
        // The pack gives the bison a loot table of one leather and tags leather as replaced by the
        // carcass. The leather goes, but the carcass item still drops once, on a host started just
        // for this pack.
        TestPack.table(pack, "alexsmobs:entities/bison", "minecraft:leather", 1);
        Path tag = pack.resolve("data/alexsbutchery/tags/items/replaced_by_carcass.json");
        Files.createDirectories(tag.getParent());
        Files.writeString(tag, "{\"values\":[\"minecraft:leather\"]}");
        String out = Main.start("--datapack", pack.toString()).run("kill alexsmobs:bison 0.5 64 0.5");
        assertEquals(0, dropped(out, "minecraft:leather"), out);
        assertEquals(1, dropped(out, "alexsbutchery:bison_carcass"), out);
    }

    @Test
    void aDisabledCreatureDiesWithItsOwnDropsAndNoCarcass() {
        // Disabling the grizzly bear lets its own fur drop and stops any carcass.
        host.run("config disabledMobs [\"alexsmobs:grizzly_bear\"]");
        String out = host.run("kill alexsmobs:grizzly_bear 0.5 64 0.5");
        assertTrue(dropped(out, "alexsmobs:bear_fur") > 0, out);
        assertEquals(0, dropped(out, "alexsbutchery:grizzly_bear_carcass"), out);
    }

    @Test
    void aPlacedBlockCarcassLiesOnTheGroundBelowWhereItDied() {
        host.run("/setblock 10 63 0 minecraft:stone");
        // The orca dies at y 66 above stone at 63, and its carcass lies on the stone at 64 as a
        // block with Age 1, with no carcass item dropped.
        String out = host.run("kill alexsmobs:orca 10.5 66 0.5 {Age:1}");
        assertEquals(0, dropped(out, "alexsbutchery:orca_carcass"), out);
        CarcassBlockEntity carcass = (CarcassBlockEntity) host.level().m_7702_(new BlockPos(10, 64, 0));
        assertEquals(1, carcass.mobData().m_128451_("Age"));
    }
}
