// Stand-in for Alex's Mobs: its client setup (mod bus), registering a renderer for each of its creatures the mod names.
package com.github.alexthe666.alexsmobs.client;

import com.github.alexthe666.alexsmobs.client.render.CreatureRenderer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClientSetup {
    /** Creature, body plan, then width, height and length against the plan. */
    private static final String CREATURES = "grizzly_bear quad 3.2 1.9 1.4,dropbear quad 2.6 1.6 1.1,"
            + "sea_bear quad 4.4 2.1 1.9,crocodile quad 2.8 0.65 2.2,caiman quad 1.8 0.5 1.4,anaconda serpent 1.9 2 3,"
            + "bison quad 3.2 1.9 1.6,emu bird 2.4 1.45 1.3,froststalker quad 1.8 1.2 0.95,tusklin quad 3.2 1.7 1.4,"
            + "seal fish 4 3 2,orca fish 6 7 5,cachalot_whale fish 10 10 8.5,bunfungus quad 3 1.9 0.9,"
            + "seagull bird 1.2 0.4 0.65,hummingbird bird 0.5 0.15 0.3,terrapin turtle 0.65 0.5 0.5,"
            + "alligator_snapping_turtle turtle 1.7 1.2 1.15,mantis_shrimp shrimp 1.6 1.1 0.9,"
            + "mimic_octopus octopus 1.6 0.7 1.2,devils_hole_pupfish fish 0.6 0.6 0.3,mudskipper fish 1 1 0.5";

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        for (String row : CREATURES.split(",")) {
            String[] f = row.split(" ");
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("alexsmobs", f[0]));
            if (type == null) continue;
            // Alex's Mobs gives each creature its own renderer; here every listed creature shares
            // CreatureRenderer, scaled by its row's numbers, so bison is 3.2 wide, 1.9 high and
            // 1.6 long.
            event.registerEntityRenderer((EntityType<Mob>) type, context -> new CreatureRenderer(context, f[0], f[1],
                    Float.parseFloat(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4])));
        }
    }

    private ClientSetup() {}
}
