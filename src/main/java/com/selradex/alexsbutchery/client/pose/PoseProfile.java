package com.selradex.alexsbutchery.client.pose;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.butcher.Stages;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.GsonHelper;

/** How one creature's model is posed and presented as a carcass. */
public final class PoseProfile {
    /** Names ignore case; a removed name covers every part it occurs in, so "leg" covers "rightLeg". */
    public static final PoseProfile DEFAULT = new PoseProfile(1F, Map.of(), List.of("head"),
            Map.of(Stages.Action.CUT_1, List.of("leg", "arm"),
                    Stages.Action.CUT_2, List.of("tail", "fin", "wing", "flipper")));

    public final float headScale;
    public final Map<String, PresentationProfile> presentation;
    /** Candidate head part names, whole; the first one the model has is the head. */
    public final List<String> head;
    /** Parts hidden once an action is done; the head goes with HEAD in any case. */
    public final Map<Stages.Action, List<String>> removed;

    private PoseProfile(float headScale, Map<String, PresentationProfile> presentation,
            List<String> head, Map<Stages.Action, List<String>> removed) {
        this.headScale = headScale;
        this.presentation = presentation;
        this.head = head;
        this.removed = removed;
    }

    /** Fields left out keep the default's values; a bad value rejects the whole profile. */
    public static PoseProfile parse(JsonObject json) {
        float headScale = GsonHelper.m_13820_(json, "head_scale", DEFAULT.headScale);
        if (!Float.isFinite(headScale) || headScale <= 0F || headScale > 16F) {
            throw new IllegalArgumentException("head_scale must be (0,16]");
        }
        Map<Stages.Action, List<String>> removed = DEFAULT.removed;
        if (json.has("removed")) {
            removed = new EnumMap<>(Stages.Action.class);
            // An unknown action name throws here.
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("removed").entrySet()) {
                removed.put(Stages.Action.valueOf(entry.getKey().toUpperCase(Locale.ROOT)),
                        names(entry.getValue().getAsJsonArray()));
            }
        }
        return new PoseProfile(headScale,
                json.has("presentation") ? PresentationProfile.parse(json.getAsJsonObject("presentation")) : Map.of(),
                json.has("head") ? names(json.getAsJsonArray("head")) : DEFAULT.head, removed);
    }

    private static List<String> names(JsonArray array) {
        List<String> names = new ArrayList<>();
        for (JsonElement name : array) names.add(name.getAsString().toLowerCase(Locale.ROOT));
        return List.copyOf(names);
    }
}
