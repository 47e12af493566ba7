package com.selradex.alexsbutchery.client.pose;

import com.google.gson.JsonParser;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.MobDef;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Pose profiles per species, read once from {@code assets/alexsbutchery/pose_profiles/<id>.json}. */
public final class PoseProfiles {
    private static final Map<MobDef, PoseProfile> PROFILES = new HashMap<>();

    public static PoseProfile get(MobDef def) {
        return PROFILES.computeIfAbsent(def, PoseProfiles::load);
    }

    private static PoseProfile load(MobDef def) {
        String path = "/assets/alexsbutchery/pose_profiles/" + def.id() + ".json";
        InputStream in = PoseProfiles.class.getResourceAsStream(path);
        // A species without a file of its own uses the default profile.
        if (in == null) return PoseProfile.DEFAULT;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return PoseProfile.parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            // A broken file falls back to the default as a whole, and is logged once.
            AlexsButchery.LOGGER.error("Invalid pose profile {}", path, e);
            return PoseProfile.DEFAULT;
        }
    }

    private PoseProfiles() {}
}
