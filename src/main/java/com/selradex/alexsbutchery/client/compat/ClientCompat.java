package com.selradex.alexsbutchery.client.compat;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.client.compat.jei.AlexsButcheryJeiPlugin;
import com.selradex.alexsbutchery.compat.CompatView;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The client's reaction to a {@link CompatView snapshot}: tell JEI to refresh, and drop the cached
 * creative tabs.
 */
@Mod.EventBusSubscriber(modid = "alexsbutchery", value = Dist.CLIENT)
public final class ClientCompat {
    private ClientCompat() {
    }

    /**
     * The snapshot has changed, for better or for worse.
     *
     * <p>Refreshes JEI when it is loaded and resets the creative tabs.
     */
    public static void onReceived(@Nullable CompatView view) {
        // The JEI plugin is called only when jei is loaded. The creative tabs are reset in every
        // case, including when the snapshot is cleared.
        if (ModList.get().isLoaded("jei")) {
            AlexsButcheryJeiPlugin.refresh();
        }
        invalidateCreativeTabs();
    }

    /** Start clean: no snapshot is ever carried from one server to the next. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Already absent: nothing to reset.
        if (CompatView.received() == null) {
            return;
        }
        // The stored snapshot is cleared before notifying, so the refresh never sees the old
        // server's snapshot.
        CompatView.setReceived(null);
        // Logging out runs the same refresh path as receiving a new snapshot.
        onReceived(null);
    }

    /**
     * Forces the creative tabs to rebuild on the next open.
     *
     * <p>The cached copy lives in a private vanilla static, so it is reset by reflection. A failure
     * only costs the tab contents until the next world, so it is logged at debug.
     */
    private static void invalidateCreativeTabs() {
        try {
            // A null instance targets a static field, and the value stored is null.
            ObfuscationReflectionHelper.setPrivateValue(CreativeModeTabs.class, null, null, "f_268496_");
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. The tabs keep their old contents until the next
            // world.
            AlexsButchery.LOGGER.debug("Could not reset the creative tab cache; tabs refresh on the next world", e);
        }
    }
}
