/*
 * Routes mod-bus config events for ServerConfig.SPEC into CarcassPolicy and ignores every other
 * config. Loading rebuilds the policy, unloading resets it to defaults, and reloading rebuilds it
 * only when no server is running and no snapshot has been received.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.config.ServerConfig;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Keeps the carcass policy in step with loading, reloading and unloading of the server config. */
@Mod.EventBusSubscriber(modid = "alexsbutchery", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CarcassPolicyEvents {
    @SubscribeEvent
    public static void onConfigLoading(ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == ServerConfig.SPEC) {
            CarcassPolicy.reloadFromConfig();
        }
    }

    @SubscribeEvent
    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() != ServerConfig.SPEC) {
            return;
        }
        // With a running server, or a policy received from a server, the edited values are not
        // applied and the current policy stays until restart. Only otherwise is the config
        // re-read.
        if (ServerLifecycleHooks.getCurrentServer() != null || CarcassPolicy.hasAuthoritativeSnapshot()) {
            AlexsButchery.LOGGER.warn(
                    "Carcass policy config changed; worldRestart settings keep the running world's policy until restart");
        } else {
            CarcassPolicy.reloadFromConfig();
        }
    }

    @SubscribeEvent
    public static void onConfigUnloading(ModConfigEvent.Unloading event) {
        if (event.getConfig().getSpec() == ServerConfig.SPEC) {
            // Reset also clears the snapshot flag, so that flag no longer blocks a later reload.
            CarcassPolicy.reset();
        }
    }

    private CarcassPolicyEvents() {}
}
