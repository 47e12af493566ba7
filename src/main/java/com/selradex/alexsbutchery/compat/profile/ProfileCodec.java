/*
 * Converts one compat profile JSON document into an Entry, and writes profiles and provider
 * selections back out as JSON. parse checks schema_version first, then picks the file kind from
 * its top-level keys: a disabled marker, a provider selection, or a drop profile whose groups run
 * through group, variants and count. Each helper gets a dotted key path such as
 * groups.base.counts.cut_1, so every ProfileException names the key at fault, and keys refuses
 * unlisted keys at each object level. The class keeps no state. Limits that GroupSpec and
 * CountRange enforce are either checked here first or turned into a ProfileException that carries
 * the path.
 */
package com.selradex.alexsbutchery.compat.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The wire format of our own profile files.
 *
 * <pre>{@code
 * {
 *   "schema_version": 1,
 *   "entity": "minecraft:cow",
 *   "provider": "bap",
 *   "required_mods": ["bettercombat"],
 *   "groups": {
 *     "base": {
 *       "count_mode": "native_group",
 *       "item": "farmersdelight:beef_cutlet",
 *       "death_equivalents": ["minecraft:zombie"]
 *     },
 *     "heavy_sweep": {
 *       "count_mode": "per_stage",
 *       "item": "bap:cow_scraps",
 *       "counts": { "cut_1": { "min": 1, "max": 2, "chance": 0.2 } }
 *     }
 *   }
 * }
 * }</pre>
 *
 * <p>A file may instead be a provider selection (with {@code provider_priority})
 * or a disabled marker (with {@code disabled: true}).
 *
 * <p>Every problem in a file is reported as a {@link ProfileException} whose
 * message carries the key path that caused it.
 */
public final class ProfileCodec {

    /** Our schema version, not the provider's. */
    public static final int SCHEMA_VERSION = 1;

    /** Equipment stages a group may name. */
    public static final Set<String> STAGES = Set.of(
            "head", "skin", "pluck", "cut_1", "cut_2", "cut_3");

    /** Provider short names: lowercase namespace-style identifiers. */
    private static final Pattern PROVIDER = Pattern.compile("[a-z0-9_.-]+");

    private ProfileCodec() {
    }

    /** Why a file does not parse. */
    public static final class ProfileException extends Exception {
        public ProfileException(String message) {
            super(message);
        }
    }

    /**
     * A parsed file: a drop profile, a selection file that orders providers, or a
     * disabled marker.
     */
    public sealed interface Entry permits ProfileEntry, SelectionEntry, DisabledEntry {
    }

    public record ProfileEntry(CompatProfile profile) implements Entry {
    }

    public record SelectionEntry(ProviderSelection selection) implements Entry {
    }

    /**
     * Carries no data because the loader records the file id itself.
     */
    public record DisabledEntry() implements Entry {
    }

    /** Parses one file. */
    public static Entry parse(JsonElement json) throws ProfileException {
        // Arrays, primitives and null at the top level are refused before any field is read.
        if (!json.isJsonObject()) {
            throw new ProfileException("the file must be a JSON object");
        }
        JsonObject root = json.getAsJsonObject();
        // The version is read before the file kind is known, so disabled markers and selections
        // need schema_version too. A missing key gives "schema_version: missing" and 1.5 gives
        // "expected a whole number".
        int version = integer(root, "schema_version", "schema_version");
        if (version != SCHEMA_VERSION) {
            throw new ProfileException("schema_version " + version
                    + " is not supported (expected " + SCHEMA_VERSION + ")");
        }
        // A top-level disabled marker turns off one profile by file path.
        if (root.has("disabled")) {
            // A marker may carry only schema_version, disabled and comment. Because this branch is
            // taken first, a file with both disabled and provider_priority fails here on
            // provider_priority.
            keys(root, "", "schema_version", "disabled", "comment");
            // disabled: false is an error rather than a no-op, and a non-boolean such as the
            // string "true" fails in bool.
            if (!bool(root, "disabled", "disabled")) {
                throw new ProfileException("disabled must be true; delete the file to enable a profile");
            }
            return new DisabledEntry();
        }
        // The presence of provider_priority alone makes the file a selection, whatever else it
        // holds.
        if (root.has("provider_priority")) {
            return parseSelection(root);
        }
        keys(root, "", "schema_version", "entity", "provider", "required_mods", "groups", "comment");

        ResourceLocation entity = id(root, "entity", "entity");
        String provider = string(root, "provider", "provider");
        // The pattern allows only lowercase letters, digits, underscore, dot and hyphen, so "BAP"
        // or "bap mod" fail.
        if (!PROVIDER.matcher(provider).matches()) {
            throw new ProfileException("provider: invalid provider \"" + provider + "\"");
        }
        // "native" passes the pattern, so it needs its own check.
        if ("native".equals(provider)) {
            throw new ProfileException("provider: \"native\" is reserved for the built-in drops");
        }

        // required_mods may be absent or an empty list, but each listed entry must still be a
        // non-empty string.
        List<String> requiredMods = root.has("required_mods")
                ? strings(root.get("required_mods"), "required_mods", false) : List.of();
        // A missing groups key, a non-object such as an array, and {} all fail with the same
        // message.
        if (!root.has("groups") || !root.get("groups").isJsonObject()
                || root.getAsJsonObject("groups").size() == 0) {
            throw new ProfileException("groups: expected a non-empty object");
        }

        Map<String, GroupSpec> groups = new LinkedHashMap<>();
        // Groups are put in the order the parsed object lists them, and the LinkedHashMap keeps
        // that order into CompatProfile. One failing group aborts the whole file.
        for (Map.Entry<String, JsonElement> group : root.getAsJsonObject("groups").entrySet()) {
            groups.put(group.getKey(), group(group.getValue(), "groups." + group.getKey()));
        }
        return new ProfileEntry(new CompatProfile(entity, provider, requiredMods, groups));
    }

    /**
     * Validates one group object at path, for example groups.base, in a fixed order: allowed keys,
     * count_mode, item or variants, the mode-specific stages or counts, then death_equivalents.
     */
    private static GroupSpec group(JsonElement json, String path) throws ProfileException {
        if (!json.isJsonObject()) {
            throw new ProfileException(path + ": expected an object");
        }
        JsonObject o = json.getAsJsonObject();
        keys(o, path, "item", "variants", "count_mode", "stages", "counts", "death_equivalents", "comment");

        String modeName = string(o, "count_mode", path + ".count_mode");
        // byJson matches the exact lowercase JSON names, so "NATIVE_GROUP" or "per-stage" come
        // back null and are rejected just below.
        GroupSpec.CountMode mode = GroupSpec.CountMode.byJson(modeName);
        if (mode == null) {
            throw new ProfileException(path + ".count_mode: expected native_group or per_stage, got \""
                    + modeName + "\"");
        }

        // This is checked here, with the path, because the GroupSpec constructor enforces the same
        // rule only through an IllegalArgumentException, which this method does not catch.
        if (o.has("item") == o.has("variants")) {
            throw new ProfileException(path + ": give exactly one of item or variants");
        }
        ResourceLocation item = o.has("item") ? id(o, "item", path + ".item") : null;
        GroupSpec.Variants variants = o.has("variants") ? variants(o.get("variants"), path + ".variants") : null;

        List<String> stages = new ArrayList<>();
        Map<String, CountRange> counts = new LinkedHashMap<>();
        // A native_group group may not carry counts. Stages are optional, but when given they must
        // be a non-empty list, so an empty stages list in GroupSpec means the key was omitted and
        // the native stages apply.
        if (mode == GroupSpec.CountMode.NATIVE_GROUP) {
            if (o.has("counts")) {
                throw new ProfileException(path + ".counts: native_group keeps the native counts; use per_stage for explicit counts");
            }
            if (o.has("stages")) {
                stages = strings(o.get("stages"), path + ".stages", true);
                for (String stage : stages) {
                    // Each name must be in STAGES; "cut_4" fails with the list of allowed names.
                    stage(stage, path + ".stages");
                }
            }
        } else {
            // A per_stage group takes its stages from the counts keys, so an explicit stages list
            // is refused.
            if (o.has("stages")) {
                throw new ProfileException(path + ".stages: per_stage groups cover the stages named in counts");
            }
            if (!o.has("counts") || !o.get("counts").isJsonObject()
                    || o.getAsJsonObject("counts").size() == 0) {
                throw new ProfileException(path + ".counts: expected a non-empty object");
            }
            for (Map.Entry<String, JsonElement> count : o.getAsJsonObject("counts").entrySet()) {
                // The key is checked as a stage before its value is parsed, so {"tail": 2} fails
                // on the stage name, not the count.
                stage(count.getKey(), path + ".counts");
                counts.put(count.getKey(), count(count.getValue(), path + ".counts." + count.getKey()));
            }
        }

        List<ResourceLocation> equivalents = new ArrayList<>();
        // An empty death_equivalents list is accepted. Each entry is parsed with its index in the
        // path, for example groups.base.death_equivalents[1].
        if (o.has("death_equivalents")) {
            List<String> raw = strings(o.get("death_equivalents"), path + ".death_equivalents", false);
            for (int i = 0; i < raw.size(); i++) {
                equivalents.add(parseId(raw.get(i), path + ".death_equivalents[" + i + "]"));
            }
        }
        return new GroupSpec(mode, item, variants, stages, counts, equivalents);
    }

    /**
     * Parses {"nbt": ..., "items": {...}}, where each key is a decimal integer NBT value and each
     * value is a namespaced item id.
     */
    private static GroupSpec.Variants variants(JsonElement json, String path) throws ProfileException {
        if (!json.isJsonObject()) {
            throw new ProfileException(path + ": expected an object");
        }
        JsonObject o = json.getAsJsonObject();
        keys(o, path, "nbt", "items", "comment");
        String nbt = string(o, "nbt", path + ".nbt");
        if (!o.has("items") || !o.get("items").isJsonObject() || o.getAsJsonObject("items").size() == 0) {
            throw new ProfileException(path + ".items: expected a non-empty object");
        }
        Map<Integer, ResourceLocation> items = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("items").entrySet()) {
            int value;
            try {
                // Keys go through Integer.parseInt, so "01" and "+1" both read as 1, and a later
                // key with the same value replaces the earlier entry. Keys such as "red" or "1.5"
                // fail.
                value = Integer.parseInt(e.getKey());
            } catch (NumberFormatException ex) {
                throw new ProfileException(path + ".items: key \"" + e.getKey() + "\" is not an integer");
            }
            // A number or object given as the value is refused here, before parseId sees it.
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isString()) {
                throw new ProfileException(path + ".items." + e.getKey() + ": expected an item id");
            }
            items.put(value, parseId(e.getValue().getAsString(), path + ".items." + e.getKey()));
        }
        // Variants copies the map into a TreeMap, so outputs are ordered by integer value, not by
        // file order.
        return new GroupSpec.Variants(nbt, items);
    }

    /**
     * Accepts either a bare number as a fixed count or an object with min, max and an optional
     * chance. A ProfileException thrown inside the try is not an IllegalArgumentException, so it
     * passes through unchanged. Only CountRange's bound failures are rewritten: {"min": 3, "max":
     * 1} at groups.x.counts.cut_1 becomes "groups.x.counts.cut_1: invalid count range 3..1 (counts
     * are ...)".
     */
    private static CountRange count(JsonElement json, String path) throws ProfileException {
        try {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                // A number such as 3 becomes exactly(3). The value 2.5 fails in wholeNumber, and
                // 70 passes wholeNumber but is refused by CountRange and reported by the catch.
                return CountRange.exactly(wholeNumber(json, path));
            }
            if (!json.isJsonObject()) {
                throw new ProfileException(path + ": expected a count or {\"min\", \"max\", \"chance\"}");
            }
            JsonObject o = json.getAsJsonObject();
            keys(o, path, "min", "max", "chance", "comment");
            int min = integer(o, "min", path + ".min");
            int max = integer(o, "max", path + ".max");
            // A missing chance means 1, and toJson leaves the chance out for exactly that value.
            float chance = o.has("chance") ? number(o, "chance", path + ".chance") : 1F;
            return new CountRange(min, max, chance);
        } catch (IllegalArgumentException e) {
            // CountRange enforces its own bounds; report them with the path.
            throw new ProfileException(path + ": invalid " + e.getMessage()
                    + " (counts are 0..64, min <= max, 0 < chance <= 1)");
        }
    }

    /**
     * Shared by both stage checks in group. STAGES is a Set.of set with no fixed iteration order,
     * so the order of names in the message may vary.
     */
    private static void stage(String stage, String path) throws ProfileException {
        if (!STAGES.contains(stage)) {
            throw new ProfileException(path + ": unknown stage \"" + stage
                    + "\" (expected one of " + STAGES + ")");
        }
    }

    /** Serializes a profile; {@code parse(toJson(p))} yields an equal profile. */
    public static JsonObject toJson(CompatProfile profile) {
        // required_mods is written even when empty, which parse accepts. No comment key is
        // written, so comments in a source file are not kept.
        JsonObject root = new JsonObject();
        root.addProperty("schema_version", SCHEMA_VERSION);
        root.addProperty("entity", profile.entity().toString());
        root.addProperty("provider", profile.provider());
        JsonArray mods = new JsonArray();
        profile.requiredMods().forEach(mods::add);
        root.add("required_mods", mods);
        JsonObject groups = new JsonObject();
        // Groups are written in the profile map's order, which is the order they were parsed.
        profile.groups().forEach((name, spec) -> groups.add(name, toJson(spec)));
        root.add("groups", groups);
        return root;
    }

    /**
     * Writes only the keys the parser allows for the group's mode: a native_group group never has
     * counts and a per_stage group never has stages. Each is emitted only when non-empty, matching
     * parse, which refuses an empty stages list.
     */
    private static JsonObject toJson(GroupSpec spec) {
        JsonObject o = new JsonObject();
        if (spec.item() != null) {
            o.addProperty("item", spec.item().toString());
        } else {
            JsonObject variants = new JsonObject();
            variants.addProperty("nbt", spec.variants().nbt());
            JsonObject items = new JsonObject();
            // Integer keys become decimal text, which variants reads back with Integer.parseInt.
            // They come out in ascending value order from the TreeMap.
            spec.variants().items().forEach((value, item) -> items.addProperty(Integer.toString(value), item.toString()));
            variants.add("items", items);
            o.add("variants", variants);
        }
        o.addProperty("count_mode", spec.countMode().json);
        if (!spec.stages().isEmpty()) {
            JsonArray stages = new JsonArray();
            spec.stages().forEach(stages::add);
            o.add("stages", stages);
        }
        if (!spec.counts().isEmpty()) {
            JsonObject counts = new JsonObject();
            spec.counts().forEach((stage, range) -> {
                // A point count with no chance is written as a bare number.
                if (range.min() == range.max() && range.chance() >= 1) {
                    // For example, min 2, max 2 and chance 1 is written as "cut_1": 2, which count
                    // reads back as exactly(2).
                    counts.addProperty(stage, range.min());
                } else {
                    JsonObject r = new JsonObject();
                    r.addProperty("min", range.min());
                    r.addProperty("max", range.max());
                    // A chance of 1 is left out because parse treats a missing chance as 1.
                    if (range.chance() < 1) {
                        r.addProperty("chance", range.chance());
                    }
                    counts.add(stage, r);
                }
            });
            o.add("counts", counts);
        }
        // Always written, even as an empty array, since parse accepts an empty death_equivalents
        // list.
        JsonArray equivalents = new JsonArray();
        spec.deathEquivalents().forEach(id -> equivalents.add(id.toString()));
        o.add("death_equivalents", equivalents);
        return o;
    }

    /** Serializes a selection; {@code parse(toJson(s))} yields an equal selection. */
    public static JsonObject toJson(ProviderSelection selection) {
        // groups is omitted when empty, which parse reads back as an empty list. provider_priority
        // is always written because parse requires at least one entry.
        JsonObject root = new JsonObject();
        root.addProperty("schema_version", SCHEMA_VERSION);
        root.addProperty("entity", selection.entity().toString());
        if (!selection.groups().isEmpty()) {
            JsonArray groups = new JsonArray();
            selection.groups().forEach(groups::add);
            root.add("groups", groups);
        }
        JsonArray priority = new JsonArray();
        selection.providerPriority().forEach(priority::add);
        root.add("provider_priority", priority);
        return root;
    }

    // --- provider selections ---------------------------------------------------

    private static Entry parseSelection(JsonObject root) throws ProfileException {
        // Reached only when provider_priority is present. groups is optional and its names are not
        // checked against any profile here, while provider_priority must be non-empty.
        keys(root, "", "schema_version", "entity", "groups", "provider_priority", "comment");
        ResourceLocation entity = id(root, "entity", "entity");
        List<String> groups = root.has("groups") ? strings(root.get("groups"), "groups", false) : List.of();
        List<String> priority = strings(root.get("provider_priority"), "provider_priority", true);
        for (int i = 0; i < priority.size(); i++) {
            String provider = priority.get(i);
            // Unlike the provider field of a profile, "native" is not refused here, since it
            // matches the pattern.
            if (!PROVIDER.matcher(provider).matches()) {
                throw new ProfileException("provider_priority[" + i + "]: invalid provider \"" + provider + "\"");
            }
            // indexOf returns the first position, so a repeat is caught at its own index. For
            // ["bap", "x", "bap"], i = 2 gives indexOf 0 and the file fails.
            if (priority.indexOf(provider) != i) {
                throw new ProfileException("provider_priority lists \"" + provider + "\" twice");
            }
        }
        return new SelectionEntry(new ProviderSelection(entity, groups, priority));
    }

    // --- JSON field helpers ----------------------------------------------------

    /** Rejects keys the parser does not understand, with the path to the offender. */
    private static void keys(JsonObject o, String path, String... allowed) throws ProfileException {
        // At the root the path is empty and the offending key is named bare, for example "entity";
        // inside a group it becomes "groups.base.itme". The message lists the allowed keys in the
        // order given, and every call site allows "comment" for free text.
        Set<String> set = Set.of(allowed);
        for (String key : o.keySet()) {
            if (!set.contains(key)) {
                throw new ProfileException((path.isEmpty() ? "" : path + ".") + key
                        + ": unknown key (expected one of " + String.join(", ", allowed) + ")");
            }
        }
    }

    /**
     * Only a JSON string counts: a number such as 5 is refused even though Gson could read it as
     * text, and "" is refused too.
     */
    private static String string(JsonObject o, String key, String path) throws ProfileException {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()
                || e.getAsString().isEmpty()) {
            throw new ProfileException(path + ": expected a non-empty string");
        }
        return e.getAsString();
    }

    /**
     * Only a JSON true or false is accepted; the string "true" or the number 1 is refused.
     */
    private static boolean bool(JsonObject o, String key, String path) throws ProfileException {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw new ProfileException(path + ": expected true or false");
        }
        return e.getAsBoolean();
    }

    /**
     * Tells a missing key apart from a wrong type, so the message is either "min: missing" or
     * "min: expected a whole number".
     */
    private static int integer(JsonObject o, String key, String path) throws ProfileException {
        JsonElement e = o.get(key);
        if (e == null) {
            throw new ProfileException(path + ": missing");
        }
        return wholeNumber(e, path);
    }

    /**
     * Reads the value as a double and accepts it only if it has no fraction and its magnitude is
     * at most 1,000,000. So 3 and 3.0 give 3, while 2.5 or 1e7 fail. The bound keeps the int cast
     * in range, and narrower limits such as the 64 cap on counts are left to the caller.
     */
    private static int wholeNumber(JsonElement e, String path) throws ProfileException {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double value = e.getAsDouble();
            if (value == Math.rint(value) && Math.abs(value) <= 1_000_000) {
                return (int) value;
            }
        }
        throw new ProfileException(path + ": expected a whole number");
    }

    /**
     * Any JSON number is read as a float with no range check here; CountRange decides whether 0 <
     * chance <= 1.
     */
    private static float number(JsonObject o, String key, String path) throws ProfileException {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new ProfileException(path + ": expected a number");
        }
        return e.getAsFloat();
    }

    /**
     * Applies the non-empty string check and then parseId, so both report against the same path.
     */
    private static ResourceLocation id(JsonObject o, String key, String path) throws ProfileException {
        return parseId(string(o, key, path), path);
    }

    /**
     * An id written without a namespace is rejected rather than read as
     * {@code minecraft:}.
     */
    private static ResourceLocation parseId(String raw, String path) throws ProfileException {
        // A raw "cow" fails with a hint to write minecraft:cow. Anything with a colon goes on to
        // ResourceLocation, and its ResourceLocationException for bad characters, such as the
        // uppercase in "minecraft:Cow", is turned into a ProfileException.
        if (!raw.contains(":")) {
            throw new ProfileException(path + ": \"" + raw + "\" needs a namespace (for example minecraft:" + raw + ")");
        }
        try {
            return new ResourceLocation(raw);
        } catch (ResourceLocationException e) {
            throw new ProfileException(path + ": invalid id \"" + raw + "\"");
        }
    }

    /**
     * Missing and non-array values share one message, and each element must be a non-empty JSON
     * string, reported with its index, for example stages[2]. nonEmpty is true for stages and
     * provider_priority, which refuse an empty list, and false for required_mods, selection groups
     * and death_equivalents.
     */
    private static List<String> strings(@Nullable JsonElement e, String path, boolean nonEmpty)
            throws ProfileException {
        if (e == null || !e.isJsonArray()) {
            throw new ProfileException(path + ": expected a list of strings");
        }
        List<String> out = new ArrayList<>();
        JsonArray array = e.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonElement v = array.get(i);
            if (!(v instanceof JsonPrimitive p) || !p.isString() || p.getAsString().isEmpty()) {
                throw new ProfileException(path + "[" + i + "]: expected a non-empty string");
            }
            out.add(p.getAsString());
        }
        if (nonEmpty && out.isEmpty()) {
            throw new ProfileException(path + ": expected at least one entry");
        }
        return out;
    }
}
