package com.selradex.alexsbutchery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.butcher.CarcassPolicy;
import com.selradex.alexsbutchery.compat.CompatState;
import com.selradex.alexsbutchery.compat.CompatView;
import com.selradex.alexsbutchery.def.MobDefs;
import com.selradex.alexsbutchery.registry.ModBlockEntities;
import com.selradex.alexsbutchery.registry.ModBlocks;

import net.minecraft.client.main.Main;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod as Forge does, and its parts are in place for a running game. */
class HostStartTest {

    @Test
    void theHostLoadsTheModAndAServerRunsIt() {
        Main main = Main.start("--seed", "1");
        try {
            // Registries: the DeferredRegisters filled when the host fired RegisterEvent.
            assertSame(ModBlocks.of(MobDefs.byId("bison")).carcass().get(),
                    ForgeRegistries.BLOCKS.getValue(AlexsButchery.id("bison_carcass")));
            assertTrue(ForgeRegistries.ITEMS.containsKey(AlexsButchery.id("bison_carcass")));
            assertSame(ModBlockEntities.CARCASS.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(AlexsButchery.id("carcass")));

            // Channels: the login sent the policy and the compat view through their encoders and decoders.
            assertTrue(CarcassPolicy.hasAuthoritativeSnapshot());
            assertEquals(CompatState.get(main.server()).view().digest(), CompatView.received().digest());

            // Commands: registered on the server's dispatcher and run as the op player.
            String validate = main.run("/alexsbutchery compat validate");
            assertFalse(validate.isBlank() || validate.contains("Unknown or incomplete command"), validate);

            // Renderer: a placed carcass is drawn by the block entity renderer the client registered.
            main.run("/setblock 0 64 0 alexsbutchery:bison_carcass");
            String drawn = main.run("render 0 64 0");
            assertTrue(drawn.matches("[1-9]\\d* vertices, bounds .*\\s"), drawn);
        } finally {
            main.stop();
        }
        // The client's logout handler dropped the view.
        assertNull(CompatView.received());
    }
}
