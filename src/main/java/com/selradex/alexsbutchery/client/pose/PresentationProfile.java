/*
 * Parses a JSON object that maps display-context names to scale, maximum span, offset and rotation
 * settings, and returns an unmodifiable map. Unknown contexts and out-of-range values are rejected
 * with IllegalArgumentException.
 */
package com.selradex.alexsbutchery.client.pose;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.phys.Vec3;

/** Per-display-context presentation adjustments parsed from JSON. */
public record PresentationProfile(float scale, float maxSpan, Vec3 offset, Vec3 rotation) {
    /**
     * Scale 1, max span 0, and zero offset and rotation, the same values parse uses for absent
     * fields.
     */
    public static final PresentationProfile DEFAULT = new PresentationProfile(1F, 0F, Vec3.f_82478_, Vec3.f_82478_);
    private static final Set<String> CONTEXTS = Set.of("gui", "ground", "fixed", "head", "none",
            "first_person", "third_person", "carry_first_person", "carry_third_person");

    public static Map<String, PresentationProfile> parse(JsonObject value) {
        Map<String, PresentationProfile> result = new LinkedHashMap<>();
        value.entrySet().forEach(entry -> {
            if (!CONTEXTS.contains(entry.getKey())) {
                throw new IllegalArgumentException("Unknown presentation " + entry.getKey());
            }
            JsonObject object = entry.getValue().getAsJsonObject();
            // Missing fields default to scale 1 and max span 0; each context value must itself be
            // a JSON object.
            float scale = GsonHelper.m_13820_(object, "scale", 1F);
            float maxSpan = GsonHelper.m_13820_(object, "max_span", 0F);
            // Scale must lie in (0,16] and max span in [0,128], so a scale of 0 or a negative span
            // fails while 16 and 0 pass; non-finite values also fail.
            if (!Float.isFinite(scale) || scale <= 0F || scale > 16F
                    || !Float.isFinite(maxSpan) || maxSpan < 0F || maxSpan > 128F) {
                throw new IllegalArgumentException("presentation scale must be (0,16], max_span [0,128]");
            }
            result.put(entry.getKey(), new PresentationProfile(scale, maxSpan,
                    vec(object, "offset", 32D), vec(object, "rotation", 360D)));
        });
        return Map.copyOf(result);
    }

    /**
     * Reads an optional array of exactly three numbers and returns the zero vector when the field
     * is absent; offset components are limited to 32 in absolute value and rotation components to
     * 360.
     */
    private static Vec3 vec(JsonObject object, String field, double limit) {
        if (!object.has(field)) return Vec3.f_82478_;
        JsonArray array = object.getAsJsonArray(field);
        if (array.size() != 3) throw new IllegalArgumentException(field + " needs three values");
        double[] values = new double[3];
        for (int index = 0; index < 3; ++index) {
            values[index] = array.get(index).getAsDouble();
            if (!Double.isFinite(values[index]) || Math.abs(values[index]) > limit) {
                throw new IllegalArgumentException("Invalid " + field);
            }
        }
        return new Vec3(values[0], values[1], values[2]);
    }
}
