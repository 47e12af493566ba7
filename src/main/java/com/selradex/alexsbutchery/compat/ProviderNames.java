package com.selradex.alexsbutchery.compat;

import net.minecraftforge.fml.ModList;

/**
 * Display names and versions of the mods that provide guidance lines.
 */
public final class ProviderNames {

    /** The id of this add-on's own guidance. */
    public static final String NATIVE = "native";

    /**
     * The display name of a provider: this add-on's name for {@link #NATIVE}, otherwise the mod's
     * display name, falling back to a known name or the id itself when the mod is not loaded.
     */
    public static String name(String provider) {
        if (NATIVE.equals(provider)) return "Alex's Butchery";
        // A loaded mod's own display name takes precedence over the fallback names below.
        return ModList.get().getModContainerById(provider)
                .map(mod -> mod.getModInfo().getDisplayName())
                .orElse(switch (provider) {
                    case "alexsmobsdelight" -> "Alex's Mobs Delight";
                    case "alexsdelight" -> "Alex's Delight";
                    default -> provider;
                });
    }

    /**
     * The provider mod's version, or {@code -} when no such mod is loaded.
     */
    public static String version(String provider) {
        // "-" fills the version column for providers that are not installed.
        return ModList.get().getModContainerById(provider)
                .map(mod -> mod.getModInfo().getVersion().toString())
                .orElse("-");
    }

    public static boolean installed(String provider) {
        return ModList.get().isLoaded(provider);
    }

    private ProviderNames() {}
}
