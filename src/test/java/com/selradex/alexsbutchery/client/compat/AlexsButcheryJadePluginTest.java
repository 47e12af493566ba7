package com.selradex.alexsbutchery.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 14: Jade's lines for Butchery's own carcass and skin rack, as the host's look shows them. */
class AlexsButcheryJadePluginTest {
    @Test
    void butcherysCarcassAndSkinRackShowWhatTheyWaitFor() {
        Main host = Main.start("--mods", "jade");
        host.run("/setblock 0 64 0 butchery:cow_carcass");
        assertEquals("Hang it up to bleed it\n", host.run("look 0 64 0"));
        host.run("/setblock 0 64 0 butchery:cow_carcass[blockstate=3]");
        assertEquals("Next: cut it with the cleaver\nStep 2 of 3\n", host.run("look 0 64 0"));
        // The server sends the flags and the drying timer that tell the client's lines apart.
        host.run("/setblock 0 64 0 butchery:cow_carcass[blockstate=1]");
        host.level().m_7702_(new BlockPos(0, 64, 0)).getPersistentData().m_128405_("bleeding", 1);
        assertEquals("Bleeding out, wait\n", host.run("look 0 64 0"));
        host.run("/setblock 1 64 0 butchery:skin_rack[blockstate=4]");
        host.level().m_7702_(new BlockPos(1, 64, 0)).getPersistentData().m_128405_("dryingTime", 600);
        assertEquals("Curing: 25%\n", host.run("look 1 64 0"));
    }
}
