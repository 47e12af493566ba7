package com.selradex.alexsbutchery.butcher;

import static com.selradex.alexsbutchery.TestPack.dropped;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 2: while Butchery's own Alex's Mobs add-on is installed, it handles Alex's Mobs' creatures. */
class OfficialAddonGuardTest {
    @Test
    void alexsMobsCreaturesDieWithTheirOwnDropsAndNoCarcass() {
        String out = Main.start("--mods", OfficialAddonGuard.ADDON).run("kill alexsmobs:bison 0.5 64 0.5");
        assertTrue(dropped(out, "alexsmobs:bison_fur") > 0, out);
        assertEquals(0, dropped(out, "alexsbutchery:bison_carcass"), out);
    }
}
