/*
 * Tests cutting carcasses with tools on a host started with a temporary datapack. start() writes
 * fixed loot tables into the datapack: two meat for the bunfungus first cut, three for its second,
 * two bison meat for the bison first cut, and one stone for Butchery's organ table. It also writes
 * an advancement that fires when a bunfungus gets cut_3. Each use command's output is then counted
 * with TestPack.dropped and searched for that advancement's chat line. The last test calls
 * Stages.next and Stages.done directly on the emu definition, with no world involved.
 */
package com.selradex.alexsbutchery.butcher;

import static com.selradex.alexsbutchery.TestPack.dropped;
import static com.selradex.alexsbutchery.TestPack.table;
import static com.selradex.alexsbutchery.butcher.Stages.Action.CUT_2;
import static com.selradex.alexsbutchery.butcher.Stages.Action.HEAD;
import static com.selradex.alexsbutchery.butcher.Stages.Action.SKIN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.butchery.configuration.ButcheryconfigConfiguration;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ButcheringTest {
    /**
     * Static, so a single directory serves the whole class; it must be filled before the host
     * starts, because the path is passed in as --datapack.
     */
    @TempDir
    static Path pack;
    static Main host;

    @BeforeAll
    static void start() throws IOException {
        String meat = "alexsbutchery:raw_bunfungus_meat";
        table(pack, "alexsbutchery:carcass/bunfungus/cut_1", meat, 2);
        table(pack, "alexsbutchery:carcass/bunfungus/cut_2", meat, 3);
        table(pack, "alexsbutchery:carcass/bison/cut_1", "alexsbutchery:raw_bison_meat", 2);
        table(pack, "butchery:blocks/organs_drop_1", "minecraft:stone", 1);
        // The criterion matches the alexsbutchery:butchering trigger only for the bunfungus and
        // the cut_3 action, so its chat line should appear only on the final cut.
        Path advancement = pack.resolve("data/test/advancements/last_cut.json");
        Files.createDirectories(advancement.getParent());
        Files.writeString(advancement, "{\"criteria\":{\"cut\":{\"trigger\":\"alexsbutchery:butchering\","
                + "\"conditions\":{\"creature\":\"alexsmobs:bunfungus\",\"action\":\"cut_3\"}}}}");
        host = Main.start("--datapack", pack.toString());
    }

    /**
     * Reads the stage only at x, 64, 0, the row where every test in this class puts its carcass.
     */
    private static int stage(int x) {
        var state = host.level().m_8055_(new BlockPos(x, 64, 0));
        return ((AbstractCarcassBlock) state.m_60734_()).stage(state);
    }

    @Test
    void cleaverCutsStageByStageUntilTheCarcassIsGone() {
        var player = host.player();
        String made = "Player has made the advancement [test:last_cut]";
        host.run("/setblock 0 64 0 alexsbutchery:bunfungus_carcass");
        host.run("give butchery:iron_skinning_knife");
        // The head comes off with the cleaver, so the knife leaves the click to others.
        assertTrue(host.run("use 0 64 0").startsWith("PASS"));
        assertEquals(0, stage(0));

        host.run("give butchery:iron_cleaver");
        // The head comes off and the stage jumps from 0 to 2, and the cleaver's m_41773_ value
        // goes up by 1 for each use.
        assertEquals(1, dropped(host.run("use 0 64 0"), "alexsbutchery:bunfungus_head"));
        assertEquals(2, stage(0));
        assertEquals(1, player.m_21205_().m_41773_());
        // The datapack's cut_1 table gives 2 meat, then cut_2 gives 3 and leaves stage 6; the
        // advancement has not fired yet.
        assertEquals(2, dropped(host.run("use 0 64 0"), "alexsbutchery:raw_bunfungus_meat"));
        String out = host.run("use 0 64 0");
        assertEquals(3, dropped(out, "alexsbutchery:raw_bunfungus_meat"));
        assertEquals(6, stage(0));
        assertFalse(out.contains(made));
        // The last cut removes the block and fires the cut_3 advancement, and after four uses the
        // cleaver's value reads 4.
        out = host.run("use 0 64 0");
        assertEquals(1, dropped(out, "alexsbutchery:raw_bunfungus_meat"));
        assertTrue(host.level().m_8055_(new BlockPos(0, 64, 0)).m_60795_());
        assertTrue(out.contains(made), out);
        assertEquals(4, player.m_21205_().m_41773_());
    }

    @Test
    void lootingAddsARollPerLevelUnlessButcheryTurnsItOff() {
        host.run("/setblock 2 64 0 alexsbutchery:bunfungus_carcass[blockstate=2]");
        host.run("give butchery:iron_cleaver{Enchantments:[{id:\"minecraft:looting\",lvl:2s}]}");
        // Blockstate 2 is where the cut_1 table rolls. Looting 2 adds one roll per level, so there
        // are 1 + 2 = 3 rolls of 2 meat, which gives 6.
        assertEquals(3 * 2, dropped(host.run("use 2 64 0"), "alexsbutchery:raw_bunfungus_meat"));
        // Butchery's own config switch turns the looting bonus off, so the same cut gives 2. The
        // finally block puts it back, because the other tests share this host.
        ButcheryconfigConfiguration.SPEC.set("General.Looting Enchantment", "false");
        try {
            host.run("/setblock 2 64 0 alexsbutchery:bunfungus_carcass[blockstate=2]");
            assertEquals(2, dropped(host.run("use 2 64 0"), "alexsbutchery:raw_bunfungus_meat"));
        } finally {
            ButcheryconfigConfiguration.SPEC.set("General.Looting Enchantment", "true");
        }
    }

    @Test
    void aBleedingSpeciesIsCutOnlyOnceDrainedAndItsCutsDropOrgans() {
        host.run("/setblock 4 64 0 alexsbutchery:bison_carcass");
        host.run("give butchery:iron_cleaver");
        // An undrained bison that bleeds refuses the cleaver and passes the click on.
        assertTrue(host.run("use 4 64 0").startsWith("PASS"));
        // Head and skin are done; the first cut also rolls Butchery's organ table.
        host.run("/setblock 4 64 0 alexsbutchery:bison_drained_carcass[blockstate=5]");
        String out = host.run("use 4 64 0");
        assertEquals(2, dropped(out, "alexsbutchery:raw_bison_meat"));
        assertEquals(1, dropped(out, "minecraft:stone"));
        // The cut moves the drained bison from stage 5 to 7.
        assertEquals(7, stage(4));
    }

    @Test
    void stepsKeepTheHangingParityAndTheLastOneRemoves() {
        MobDef emu = MobDefs.byId("emu");
        // Each step's target stage is two above the current one, so odd stages stay odd and even
        // stay even (1 to 3, 2 to 4). A target of -1 means the step removes the carcass, and stage
        // 8 has no step left.
        assertNull(Stages.next(emu, true, 1));
        assertEquals(new Stages.Step(HEAD, 3), Stages.next(emu, false, 1));
        assertEquals(new Stages.Step(SKIN, 4), Stages.next(emu, false, 2));
        assertEquals("pluck", SKIN.table(emu));
        assertEquals(new Stages.Step(CUT_2, -1), Stages.next(emu, false, 7));
        assertNull(Stages.next(emu, false, 8));
        // Stage 5 on the lying path already has HEAD and SKIN behind it, while the hanging path
        // reports nothing done at the same stage.
        assertEquals(List.of(HEAD, SKIN), Stages.done(emu, false, 5));
        assertEquals(List.of(), Stages.done(emu, true, 5));
    }
}
