/*
 * Builds the fixed compatibility data linking this mod's butchery to two provider mods, named by
 * the AMD and AD namespaces. This data is built once, when the class loads. It holds three things:
 * per-mob CompatProfile entries, pairs of our items with provider equivalents, and extra provider
 * tag memberships. The static initializer sends every profile through profile(Builder). That
 * method checks that the mob exists in MobDefs, that each group is native to it, and that its
 * provider/mob id is new, so a bad entry stops class initialization. Callers read everything
 * through read-only views and turn equivalences into recipe ids and back.
 */
package com.selradex.alexsbutchery.def;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.compat.profile.CompatProfile;
import com.selradex.alexsbutchery.compat.profile.CountRange;
import com.selradex.alexsbutchery.compat.profile.GroupSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class CompatDefs {

    public static final String AMD = "alexsmobsdelight";
    public static final String AD = "alexsdelight";

    /** Default provider priority, highest first. */
    public static final List<String> DEFAULT_PRIORITY = List.of(AMD, AD);

    /** One of our items paired with a provider's equivalent item. */
    public record Equivalence(String provider, String ours, ResourceLocation theirs) {}

    /** An item to add to a provider tag. */
    public record TagJoin(ResourceLocation tag, ResourceLocation item) {}

    /**
     * Keyed by profileId; LinkedHashMap keeps the order in which the static block registered
     * profiles.
     */
    private static final Map<ResourceLocation, CompatProfile> PROFILES = new LinkedHashMap<>();
    private static final List<Equivalence> EQUIVALENCES = new ArrayList<>();
    private static final List<TagJoin> TAG_JOINS = new ArrayList<>();

    /**
     * Carries no variants, stages, counts or death equivalents; Builder.group supplies the death
     * equivalents afterwards.
     */
    private static GroupSpec nativeGroup(ResourceLocation item) {
        return new GroupSpec(GroupSpec.CountMode.NATIVE_GROUP, item, null, List.of(), Map.of(), List.of());
    }

    /**
     * Arguments alternate stage name and CountRange, so an odd count throws
     * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. A repeated stage
     * name overwrites the earlier one. Example: (x, "cut_1", exactly(1), "cut_2", exactly(0))
     * gives {cut_1=exactly(1), cut_2=exactly(0)}.
     */
    private static GroupSpec perStage(ResourceLocation item, Object... stageCounts) {
        Map<String, CountRange> counts = new LinkedHashMap<>();
        for (int i = 0; i < stageCounts.length; i += 2) {
            counts.put((String) stageCounts[i], (CountRange) stageCounts[i + 1]);
        }
        return new GroupSpec(GroupSpec.CountMode.PER_STAGE, item, null, List.of(), counts, List.of());
    }

    /**
     * Shared by both providers' bison profiles so their per-stage budgets stay identical.
     */
    private static GroupSpec bisonBudget(ResourceLocation item) {
        return perStage(item, "cut_1", CountRange.between(1, 2), "cut_2", CountRange.between(2, 3), "cut_3", CountRange.between(1, 2));
    }

    /**
     * One item at the first cut and none at the second.
     */
    private static GroupSpec wholeBird(ResourceLocation item) {
        return perStage(item, "cut_1", CountRange.exactly(1), "cut_2", CountRange.exactly(0));
    }

    /** Builder for a profile whose groups each carry their own provider items and death equivalents. */
    private static final class Builder {
        final String mob;
        final String provider;
        final Map<String, GroupSpec> groups = new LinkedHashMap<>();

        Builder(String mob, String provider) {
            this.mob = mob;
            this.provider = provider;
        }

        /**
         * Rebuilds the spec with every field kept except death equivalents, which become the given
         * items. A repeated group name replaces the earlier group, and List.of rejects null
         * elements.
         */
        Builder group(String name, GroupSpec spec, ResourceLocation... deathEquivalents) {
            groups.put(name, new GroupSpec(
                spec.countMode(), spec.item(), spec.variants(), spec.stages(), spec.counts(), List.of(deathEquivalents)));
            return this;
        }
    }

    /**
     * Shorthand for a profile with one group.
     */
    private static void profile(String mob, String provider, String group, GroupSpec spec, ResourceLocation... deathEquivalents) {
        profile(new Builder(mob, provider).group(group, spec, deathEquivalents));
    }

    private static void profile(Builder b) {
        // All three checks throw IllegalStateException; because they run during static
        // initialization, callers see the failure as an ExceptionInInitializerError.
        MobDef def = MobDefs.byId(b.mob);
        if (def == null) throw new IllegalStateException("No mob " + b.mob);
        for (String group : b.groups.keySet()) {
            if (!def.groups().contains(group)) {
                throw new IllegalStateException(b.mob + " has no native " + group + " group");
            }
        }
        ResourceLocation id = profileId(b.provider, b.mob);
        // The profile's provider list holds only the builder's provider.
        if (PROFILES.put(id, new CompatProfile(def.entity(), b.provider, List.of(b.provider), b.groups)) != null) {
            throw new IllegalStateException("Duplicate profile " + id);
        }
    }

    private static void equivalence(String provider, String ours, ResourceLocation theirs) {
        // Only our side is checked; the provider item id and duplicate pairs are not validated.
        if (ItemDefs.byId(ours) == null) throw new IllegalStateException("No item " + ours);
        EQUIVALENCES.add(new Equivalence(provider, ours, theirs));
    }

    // === Alex's Mobs' Delight profiles ======================================

    static {
        // Several mobs share the same provider items; their ids still differ because profileId
        // includes the mob.
        for (String bear : List.of("grizzly_bear", "dropbear", "sea_bear")) {
            profile(bear, AMD, "meat",
                nativeGroup(amd("raw_bear_meat")), amd("raw_bear_meat"), amd("cooked_bear_meat"));
        }

        for (String crocodilian : List.of("crocodile", "caiman")) {
            profile(crocodilian, AMD, "meat",
                nativeGroup(amd("raw_crocodile_meat")),
                amd("raw_crocodile_meat"), amd("cooked_crocodile_meat"));
        }

        profile("anaconda", AMD, "meat",
            nativeGroup(amd("raw_anaconda")), amd("raw_anaconda"), amd("cooked_anaconda"));

        profile("bison", AMD, "meat",
            bisonBudget(amd("raw_bison_meat")), amd("raw_bison_meat"), amd("cooked_bison_meat"));

        profile("emu", AMD, "meat",
            wholeBird(amd("raw_emu")), amd("raw_emu"), amd("cooked_emu"));

        profile("froststalker", AMD, "meat",
            nativeGroup(amd("raw_froststalker_meat")),
            amd("raw_froststalker_meat"), amd("cooked_froststalker_meat"));
        profile("tusklin", AMD, "meat",
            nativeGroup(amd("raw_tusklin_meat")), amd("raw_tusklin_meat"), amd("cooked_tusklin_meat"));

        profile("seal", AMD, "meat",
            nativeGroup(amd("seal_meat")), amd("seal_meat"), amd("cooked_seal_meat"));

        for (String whale : List.of("orca", "cachalot_whale")) {
            profile(whale, AMD, "meat",
                nativeGroup(amd("whale_meat")), amd("whale_meat"), amd("cooked_whale_meat"));
        }

        // Spells out its own stage counts rather than reusing a helper.
        profile("bunfungus", AMD, "meat",
            perStage(amd("raw_bunfungus_leg"), "cut_1", CountRange.exactly(1), "cut_2", CountRange.exactly(1), "cut_3", CountRange.between(0, 1)),
            amd("raw_bunfungus_leg"), amd("cooked_bunfungus_leg"));

        profile("seagull", AMD, "meat",
            wholeBird(amd("raw_seagull")), amd("raw_seagull"), amd("cooked_seagull"));

        profile("hummingbird", AMD, "meat",
            wholeBird(amd("raw_hummingbird")), amd("raw_hummingbird"), amd("cooked_hummingbird"));

        // Both groups must be native to the mob or profile throws.
        profile(new Builder("terrapin", AMD)
            .group("meat", nativeGroup(amd("raw_turtle_meat")), amd("raw_turtle_meat"), amd("cooked_turtle_meat"))
            .group("shell", nativeGroup(amd("terrapin_shell")), amd("terrapin_shell")));
        profile(new Builder("alligator_snapping_turtle", AMD)
            .group("meat", nativeGroup(amd("raw_turtle_meat")), amd("raw_turtle_meat"), amd("cooked_turtle_meat"))
            .group("shell", nativeGroup(amd("alligator_snapping_turtle_shell")), amd("alligator_snapping_turtle_shell")));

        // The tail group has a null item and instead carries a Variants table named "Variant",
        // mapping keys 0 to 3 to four tail items in insertion order. All four tails plus the
        // cooked tail are listed as death equivalents.
        Map<Integer, ResourceLocation> tails = new LinkedHashMap<>();
        tails.put(0, amd("mantis_shrimp_tail_green"));
        tails.put(1, amd("mantis_shrimp_tail_red"));
        tails.put(2, amd("mantis_shrimp_tail_lime"));
        tails.put(3, amd("mantis_shrimp_tail_white"));
        profile("mantis_shrimp", AMD, "tail", new GroupSpec(
            GroupSpec.CountMode.PER_STAGE, null,
            new GroupSpec.Variants("Variant", tails),
            List.of(), Map.of("cut_1", CountRange.exactly(1)), List.of()),
            amd("mantis_shrimp_tail_green"), amd("mantis_shrimp_tail_red"), amd("mantis_shrimp_tail_lime"), amd("mantis_shrimp_tail_white"),
            amd("cooked_mantis_shrimp_tail"));

        profile("mimic_octopus", AMD, "tentacles",
            nativeGroup(amd("mimic_octopus_tentacle")), amd("mimic_octopus_tentacle"), amd("cooked_octopus_tentacle"));

        // Item ids are built from the mob id, e.g. "mudskipper" gives raw_mudskipper and
        // cooked_mudskipper in the AMD namespace.
        for (String fish : List.of("devils_hole_pupfish", "mudskipper")) {
            profile(fish, AMD, "fish",
                nativeGroup(amd("raw_" + fish)), amd("raw_" + fish), amd("cooked_" + fish));
        }

        // === Alex's Delight profiles ========================================

        profile("bison", AD, "meat",
            bisonBudget(ad("raw_bison")), ad("raw_bison"), ad("cooked_bison"));
        // bison and bunfungus also have AMD profiles; the AD provider gives them distinct ids such
        // as alexsdelight/bison.
        profile("bunfungus", AD, "meat",
            nativeGroup(ad("raw_bunfungus")), ad("raw_bunfungus"), ad("cooked_bunfungus"));

        // === Item equivalences =================================================

        for (String family : List.of("bear_meat", "froststalker_meat", "tusklin_meat")) {
            // Our id and the provider's path match here, e.g. "bear_meat" pairs raw_bear_meat with
            // amd raw_bear_meat.
            equivalence(AMD, "raw_" + family, amd("raw_" + family));
            equivalence(AMD, "cooked_" + family, amd("cooked_" + family));
        }
        // The provider's raw seal and whale items lack the raw_ prefix, so these are listed one by
        // one.
        equivalence(AMD, "raw_seal_meat", amd("seal_meat"));
        equivalence(AMD, "cooked_seal_meat", amd("cooked_seal_meat"));
        equivalence(AMD, "raw_whale_meat", amd("whale_meat"));
        equivalence(AMD, "cooked_whale_meat", amd("cooked_whale_meat"));

        equivalence(AMD, "terrapin_shell", amd("terrapin_shell"));
        // Our item id differs from the provider's, so the pair is written out explicitly.
        equivalence(AMD, "snapping_turtle_shell", amd("alligator_snapping_turtle_shell"));

        equivalence(AD, "raw_bunfungus_meat", ad("raw_bunfungus"));
        equivalence(AD, "cooked_bunfungus_meat", ad("cooked_bunfungus"));

        // === Tag joins ==========================================================

        TAG_JOINS.add(new TagJoin(amd("raw_kangaroo_meat"), ad("kangaroo_shank")));
        // The first id is the tag and the second the item added to it; kangaroo items are joined
        // in both directions between the two providers.
        TAG_JOINS.add(new TagJoin(amd("cooked_kangaroo_meat"), ad("cooked_kangaroo_shank")));
        TAG_JOINS.add(new TagJoin(ad("cooked_kangaroo"), amd("cooked_kangaroo_meat_slice")));

        TAG_JOINS.add(new TagJoin(amd("raw_moose_meat"), ad("loose_moose_rib")));
        TAG_JOINS.add(new TagJoin(amd("cooked_moose_meat"), ad("cooked_loose_moose_rib")));

        TAG_JOINS.add(new TagJoin(ad("cooked_bunfungus"), amd("cooked_bunfungus_leg")));
    }

    // === Recipe ids ======================================================

    /** The id of a compat profile for a provider and mob. */
    public static ResourceLocation profileId(String provider, String mob) {
        // Example: ("alexsmobsdelight", "bison") passes "alexsmobsdelight/bison" to
        // AlexsButchery.id.
        return AlexsButchery.id(provider + "/" + mob);
    }

    public static Map<ResourceLocation, CompatProfile> profiles() {
        // Views over the live collections, so callers cannot modify them; they are complete once
        // the static block has run.
        return Collections.unmodifiableMap(PROFILES);
    }

    public static List<Equivalence> equivalences() {
        return Collections.unmodifiableList(EQUIVALENCES);
    }

    public static List<TagJoin> tagJoins() {
        return Collections.unmodifiableList(TAG_JOINS);
    }

    /** The recipe id of a given equivalence. */
    public static ResourceLocation equivalenceRecipe(Equivalence e) {
        // Example: AD with raw_bunfungus_meat gives path "compat/alexsdelight/raw_bunfungus_meat".
        return AlexsButchery.id("compat/" + e.provider() + "/" + e.ours());
    }

    @Nullable
    public static String providerOfEquivalenceRecipe(ResourceLocation recipe) {
        if (!recipe.m_135827_().equals("alexsbutchery")) return null;
        String path = recipe.m_135815_();
        if (!path.startsWith("compat/")) return null;
        String rest = path.substring("compat/".length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(0, slash);
    }

    private static ResourceLocation amd(String path) {
        return new ResourceLocation(AMD, path);
    }

    private static ResourceLocation ad(String path) {
        return new ResourceLocation(AD, path);
    }

    /**
     * No instances; all members are static.
     */
    private CompatDefs() {
    }
}
