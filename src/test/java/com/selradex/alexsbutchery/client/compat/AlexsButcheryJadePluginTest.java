package com.selradex.alexsbutchery.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 14: Jade's lines for Butchery's own carcasses and skin rack, as the host's look shows them. */
class AlexsButcheryJadePluginTest {
    @Test
    void butcherysCarcassesAndSkinRackShowWhatTheyWaitFor() {
        Main host = Main.start("--mods", "jade");
        host.run("/setblock 0 64 0 butchery:cow_carcass[blockstate=1]");
        assertEquals("Next: bleed it with the cleaver\n", host.run("look 0 64 0"));
        // The server sends the flag that tells the client's lines apart.
        host.level().m_7702_(new BlockPos(0, 64, 0)).getPersistentData().m_128379_("isBleeding", true);
        assertEquals("Bleeding out, wait\n", host.run("look 0 64 0"));
        host.run("/setblock 0 64 0 butchery:drained_cow_carcass[blockstate=7]");
        assertEquals("Next: cut it with the cleaver\n2 of 5 steps done\n", host.run("look 0 64 0"));
        host.run("/setblock 1 64 0 butchery:skin_rack[blockstate=28]");
        // The host has no lang file of Butchery's, so the skin shows by its key.
        assertEquals("Skin: item.butchery.cow_skin\nSalt it to cure it\n", host.run("look 1 64 0"));
        host.run("/setblock 1 64 0 butchery:skin_rack[blockstate=26]");
        assertEquals("Wet it to start curing\n", host.run("look 1 64 0"));
        // Butchery stores no timer on the rack, so a wet skin only says it is curing.
        host.run("/setblock 1 64 0 butchery:skin_rack[blockstate=27]");
        assertEquals("Curing\n", host.run("look 1 64 0"));
    }
}
