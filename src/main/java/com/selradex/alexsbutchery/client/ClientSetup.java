/*
 * Registers client-only hooks on the mod event bus. The carcass block entity gets CarcassRenderer,
 * and CarcassModels' reload listener is added so that each client resource reload clears the
 * cached creature models and every cache built from them.
 */
package com.selradex.alexsbutchery.client;

import com.selradex.alexsbutchery.client.render.CarcassModels;
import com.selradex.alexsbutchery.client.render.CarcassRenderer;
import com.selradex.alexsbutchery.registry.ModBlockEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client registrations on the mod bus. */
@Mod.EventBusSubscriber(modid = "alexsbutchery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.CARCASS.get(), CarcassRenderer::new);
    }

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // Without this listener, models and shapes taken before a resource reload would go on
        // being drawn.
        event.registerReloadListener(CarcassModels.RELOAD);
    }

    private ClientSetup() {}
}
