package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.def.MobDef;

import net.minecraftforge.fml.ModList;

/** Defers to Butchery's official Alex's Mobs add-on, which handles Alex's Mobs' creatures itself. */
public final class OfficialAddonGuard {
    public static final String ADDON = "butchery_alexs_mobs";

    public static boolean covers(MobDef def) {
        return def.entity().m_135827_().equals("alexsmobs") && ModList.get().isLoaded(ADDON);
    }

    private OfficialAddonGuard() {
    }
}
