/*
 * Computes one compatibility snapshot for the server from the profile set, the compat policy and
 * the recipe-policy result. build first turns recipe outcomes and disabled profiles into
 * diagnostics. It then loads each profile against the item registry and ModList, settles selection
 * files per creature group, and orders the covering active profiles into a provider chain for
 * every native (entity, group, stage), always ending in native drops. From those chains it derives
 * per-creature suppression sets, loot-table stage views, hidden items and provider status.
 * Everything is packed into one CompatState, and all helpers append to the same diagnostics list.
 */
package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.butcher.Stages;
import com.selradex.alexsbutchery.compat.profile.CompatProfile;
import com.selradex.alexsbutchery.compat.profile.GroupSpec;
import com.selradex.alexsbutchery.compat.profile.ProfileSet;
import com.selradex.alexsbutchery.compat.profile.ProviderSelection;
import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.def.Drop;
import com.selradex.alexsbutchery.def.ItemDefs;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;
import com.selradex.alexsbutchery.registry.ModTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** Builds {@link CompatState} from the loaded profiles. */
public final class CompatResolver {
    /**
     * One profile resolved against the loaded world: its catalog entry, why it is
     * inactive (null when active) and with which severity, and each covered group
     * resolved to its registered items.
     */
    private record Loaded(ResourceLocation id, CompatProfile profile, MobDef def, @Nullable String inactive,
                          CompatState.Severity severity, Map<String, Map<Integer, Item>> variantItems,
                          Map<String, Item> items, Map<String, List<Item>> deathItems) {
        /**
         * Inactive profiles carry empty item maps, so every consumer below checks this before
         * reading them.
         */
        boolean active() {
            return inactive == null;
        }
    }

    /**
     * The steps must run in this order: resolutions need the loaded profiles and the settled
     * selections, and hidden needs the stage views built from those resolutions. All diagnostics
     * accumulate in one list, starting with the carried ones.
     */
    public static CompatState build(MinecraftServer server, ProfileSet profiles, CompatPolicy policy,
                                    RecipePolicy.Result recipes, List<CompatState.Diagnostic> carried, boolean degraded) {
        // Copied into a new list so appending never alters the caller's list.
        var diagnostics = new ArrayList<>(carried);
        for (String error : recipes.errors()) {
            diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, "recipes", error));
        }
        for (RecipePolicy.Outcome outcome : recipes.outcomes()) {
            // Reported and unresolved conflicts become warnings. Any other outcome is logged as
            // INFO only when it kept replaced entries; the rest add nothing.
            if (outcome.status() == RecipePolicy.Status.REPORTED || outcome.status() == RecipePolicy.Status.UNRESOLVED) {
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.WARNING, "recipes",
                        outcome.conflict() + ": " + outcome.detail()));
            } else if (!outcome.keptReplaced().isEmpty()) {
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.INFO, "recipes",
                        outcome.conflict() + ": " + outcome.detail()));
            }
        }
        // Disabled profiles count as declared states, not as problems.
        for (ResourceLocation id : profiles.disabled()) {
            // "?" stands in when no source was recorded for the disabled id.
            diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.INFO, id.toString(),
                    "disabled by " + profiles.sources().getOrDefault(id, "?")));
        }

        // 1) Load every profile against this world: the referenced items are resolved from the
        //    loaded item registry, the required mods from ModList. A profile whose mod is
        //    absent is inactive.
        var byEntity = new LinkedHashMap<ResourceLocation, List<Loaded>>();
        for (var e : profiles.profiles().entrySet()) {
            // A null return means an unknown creature, group or stage, and that profile is dropped
            // with only an ERROR. Inactive profiles are still returned and kept, so resolve can
            // list them as rejections.
            Loaded loaded = load(e.getKey(), e.getValue(), policy, diagnostics);
            if (loaded != null) {
                // Candidates are grouped by the entity the profile names, in profile iteration
                // order.
                byEntity.computeIfAbsent(e.getValue().entity(), k -> new ArrayList<>()).add(loaded);
            }
        }

        // 2) Resolve the selection files: one unambiguous selection per (creature, group).
        var selections = new HashMap<String, ProviderSelection>();
        // Keys are "entity#group" strings and record every selection file that claims the key. The
        // same strings are used to look selections up in step 3.
        var selectionSources = new LinkedHashMap<String, List<ResourceLocation>>();
        for (var e : profiles.selections().entrySet()) {
            ProviderSelection selection = e.getValue();
            MobDef def = MobDefs.byEntityId(selection.entity());
            if (def == null) {
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, e.getKey().toString(),
                        "selection for unknown creature " + selection.entity()));
                continue;
            }
            for (String group : selection.groups()) {
                // An unknown group is reported, but the selection still applies to the creature's
                // real groups.
                if (!def.groups().contains(group)) {
                    diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, e.getKey().toString(),
                            def.id() + " has no " + group + " group (has " + def.groups() + ")"));
                }
            }
            for (String group : def.groups()) {
                if (selection.appliesTo(group)) {
                    String key = def.entity() + "#" + group;
                    selectionSources.computeIfAbsent(key, k -> new ArrayList<>()).add(e.getKey());
                    // A later file overwrites an earlier one here, but the duplicate check below
                    // removes such keys anyway.
                    selections.put(key, selection);
                }
            }
        }
        for (var e : selectionSources.entrySet()) {
            // For example, two files both applying to "e#meat" remove that key. resolve then gets
            // a null selection for it and uses only the policy order.
            if (e.getValue().size() >= 2) {
                selections.remove(e.getKey()); // neither applies: the server order is used
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, e.getValue().toString(),
                        "ambiguous: several selections for " + e.getKey()
                                + "; none applied, the server order is used"));
            }
        }

        // 3) Resolve every (entity, native group, native stage).
        var resolutions = new LinkedHashMap<CompatState.Key, CompatState.Resolution>();
        for (MobDef def : MobDefs.all()) {
            var candidates = byEntity.getOrDefault(def.entity(), List.of());
            for (String group : def.groups()) {
                // Duplicate stages are collapsed in order, so each key is resolved once, and
                // covers() receives the whole stage set.
                Set<String> nativeStages = new LinkedHashSet<>(def.stagesOf(group));
                for (String stage : nativeStages) {
                    var key = new CompatState.Key(def.entity(), group, stage);
                    // With no candidates for the entity, the chain holds only the native choice.
                    resolutions.put(key, resolve(key, nativeStages, candidates,
                            selections.get(def.entity() + "#" + group), policy, diagnostics));
                }
            }
        }

        // 4) Derive the removal sets.
        var level = server.m_129783_();
        // Members of the REPLACED_BY_CARCASS item tag. When the tag is absent this stays empty,
        // and so do every natives set and packGlobal.
        Set<Item> tagged = new LinkedHashSet<>();
        BuiltInRegistries.f_257033_.m_203431_(ModTags.Items.REPLACED_BY_CARCASS)
                .ifPresent(t -> t.forEach(h -> tagged.add(h.m_203334_())));
        Set<Item> nativeUnion = new LinkedHashSet<>();
        for (MobDef def : MobDefs.all()) {
            for (ResourceLocation id : def.replacedDrops()) {
                Item item = item(id);
                if (item != null) {
                    nativeUnion.add(item);
                }
            }
        }
        Set<Item> packGlobal = new LinkedHashSet<>(tagged);
        // Example: the tag holds A, B and C while creatures replace A and B, so packGlobal is {C}.
        packGlobal.removeAll(nativeUnion); // tagged items that no creature of this mod replaces
        var suppression = new LinkedHashMap<ResourceLocation, Set<Item>>();
        var nativeSuppression = new LinkedHashMap<ResourceLocation, Set<Item>>();
        for (MobDef def : MobDefs.all()) {
            Set<Item> natives = new LinkedHashSet<>();
            for (ResourceLocation id : def.replacedDrops()) {
                Item item = item(id);
                // A native replaced drop is suppressed only if the tag also lists it.
                if (item != null && tagged.contains(item)) {
                    natives.add(item);
                }
            }
            natives.addAll(cooked(natives, server, level));
            // The full set adds the death equivalents of the creature's active profiles. Inactive
            // ones are skipped by the check below, though their maps are empty anyway.
            Set<Item> all = new LinkedHashSet<>(natives);
            for (Loaded loaded : byEntity.getOrDefault(def.entity(), List.of())) {
                if (!loaded.active()) {
                    continue;
                }
                for (List<Item> items : loaded.deathItems().values()) {
                    all.addAll(items);
                }
            }
            // Smelting results are taken again over the enlarged set, so cooked death equivalents
            // are suppressed too. Repeats of the natives' results vanish in the set.
            all.addAll(cooked(all, server, level));
            suppression.put(def.entity(), all);
            // The native-only set leaves out death equivalents and their cooked forms.
            nativeSuppression.put(def.entity(), natives);
        }

        // 5) Summarize the effective loot tables and derive the hidden items from them.
        Map<String, List<CompatView.StageView>> stages = stageViews(server, resolutions);
        // Items are hidden only after the stage views show which items a stage still outputs.
        Set<ResourceLocation> hidden = hidden(resolutions, stages);

        Map<String, CompatState.ProviderStatus> providers = providers(byEntity, profiles, policy);
        CompatView view = view(stages, hidden, providers);
        // Only adds the error here; the resolution above already ran with whatever profile set was
        // passed in.
        if (degraded) {
            diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, "profiles",
                    "the profile files could not be loaded; every carcass yields native items"));
        }
        return new CompatState(policy, profiles, resolutions, suppression, nativeSuppression,
                packGlobal, hidden, providers, diagnostics, recipes, view, degraded);
    }

    /**
     * Resolves one profile against this world, or rejects it (null) when its creature or
     * groups do not match this mod's carcasses. A required mod that is absent or a disabled
     * provider makes the profile inactive (INFO); a required mod that is present but whose
     * items are missing makes it inactive as broken (ERROR).
     */
    @Nullable
    private static Loaded load(ResourceLocation id, CompatProfile profile, CompatPolicy policy,
                               List<CompatState.Diagnostic> diagnostics) {
        // Each diagnostic from this profile uses the profile id as its source.
        String source = id.toString();
        MobDef def = MobDefs.byEntityId(profile.entity());
        if (def == null) {
            diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, source,
                    "unknown creature " + profile.entity() + " (not one of this mod's carcasses)"));
            return null;
        }
        for (var group : profile.groups().entrySet()) {
            List<String> nativeStages = def.stagesOf(group.getKey());
            // An empty stage list means the creature has no such group.
            if (nativeStages.isEmpty()) {
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, source,
                        def.id() + " has no native " + group.getKey() + " group (has " + def.groups() + ")"));
                // One bad group or stage rejects the whole profile, and resolution stops at the
                // first problem.
                return null;
            }
            for (String stage : group.getValue().coveredStages()) {
                if (!nativeStages.contains(stage)) {
                    diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, source,
                            def.id() + ' ' + group.getKey() + " has no native drops at " + stage
                                    + " (it has them at " + nativeStages + ")"));
                    return null;
                }
            }
        }

        // Every missing required mod is listed, not only the first.
        List<String> missingMods = profile.requiredMods().stream().filter(m -> !ModList.get().isLoaded(m)).toList();
        // Missing mods are checked before the provider switch, so a profile that fails both
        // reports the missing mods.
        if (!missingMods.isEmpty()) {
            return new Loaded(id, profile, def,
                    "requires " + String.join(", ", missingMods) + " (not installed)",
                    CompatState.Severity.INFO, Map.of(), Map.of(), Map.of());
        }
        if (!policy.enabled(profile.provider())) {
            return new Loaded(id, profile, def, "provider " + profile.provider()
                    + " disabled by compat.disabledProviders", CompatState.Severity.INFO, Map.of(), Map.of(), Map.of());
        }

        var items = new LinkedHashMap<String, Item>();
        var variants = new LinkedHashMap<String, Map<Integer, Item>>();
        var death = new LinkedHashMap<String, List<Item>>();
        for (var group : profile.groups().entrySet()) {
            GroupSpec spec = group.getValue();
            String where = def.id() + ' ' + group.getKey() + ' ' + spec.coveredStages();
            // A group supplies either a single item or a map of variant items keyed by integer.
            // Null selects the variant form.
            if (spec.item() != null) {
                Item item = item(spec.item());
                if (item == null) {
                    // The first unregistered item makes the whole profile inactive as broken.
                    // Items resolved earlier in the loop are discarded.
                    return missing(id, profile, def, where, spec.item(), diagnostics);
                }
                items.put(group.getKey(), item);
            } else {
                var resolved = new LinkedHashMap<Integer, Item>();
                for (var v : spec.variants().items().entrySet()) {
                    Item item = item(v.getValue());
                    if (item == null) {
                        return missing(id, profile, def, where, v.getValue(), diagnostics);
                    }
                    resolved.put(v.getKey(), item);
                }
                variants.put(group.getKey(), resolved);
            }
            var equivalents = new ArrayList<Item>();
            // Unregistered death equivalents do not deactivate the profile; they are skipped with
            // an ERROR, so nothing is suppressed for them.
            for (ResourceLocation eq : spec.deathEquivalents()) {
                Item item = item(eq);
                if (item == null) {
                    diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, source,
                            where + ": death equivalent " + eq + " is not a registered item; it cannot drop,"
                                    + " so nothing is removed for it"));
                } else {
                    equivalents.add(item);
                }
            }
            death.put(group.getKey(), equivalents);
        }
        // Active profile; its severity is read only for inactive profiles, when resolve turns them
        // into rejections.
        return new Loaded(id, profile, def, null, CompatState.Severity.INFO, variants, items, death);
    }

    /**
     * Logs the ERROR and returns the inactive, broken form with empty maps. load returns this at
     * once, so resolve later records the profile as a rejection for each key it covers.
     */
    private static Loaded missing(ResourceLocation id, CompatProfile profile, MobDef def, String where,
                                  ResourceLocation item, List<CompatState.Diagnostic> diagnostics) {
        String reason = "missing item " + item + " for " + where;
        diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, id.toString(),
                reason + " although " + profile.requiredMods() + " is installed; the next provider or"
                        + " the native drops apply"));
        return new Loaded(id, profile, def, reason, CompatState.Severity.ERROR, Map.of(), Map.of(), Map.of());
    }

    /** Orders the covering, active profiles into this group's provider chain. */
    private static CompatState.Resolution resolve(CompatState.Key key, Set<String> nativeStages, List<Loaded> loaded,
                                                  @Nullable ProviderSelection selection, CompatPolicy policy,
                                                  List<CompatState.Diagnostic> diagnostics) {
        var rejected = new ArrayList<CompatState.Rejection>();
        var byProvider = new LinkedHashMap<String, List<Loaded>>();
        for (Loaded l : loaded) {
            GroupSpec spec = l.profile().groups().get(key.group());
            // Profiles that do not cover this group and stage are ignored silently, not rejected.
            if (spec == null || !spec.covers(key.stage(), nativeStages)) {
                continue;
            }
            if (!l.active()) {
                // Inactive profiles that do cover the key are kept as rejections, carrying their
                // own reason and severity.
                rejected.add(new CompatState.Rejection(l.id(), l.profile().provider(), l.inactive(), l.severity()));
                continue;
            }
            byProvider.computeIfAbsent(l.profile().provider(), k -> new ArrayList<>()).add(l);
        }

        // In native mode every active candidate is rejected, and the chain is the native choice
        // alone.
        if (!policy.preferExternal()) {
            for (List<Loaded> list : byProvider.values()) {
                for (Loaded l : list) {
                    rejected.add(new CompatState.Rejection(l.id(), l.profile().provider(),
                            "native mode (compat.preferExternalProducts=false)", CompatState.Severity.INFO));
                }
            }
            return new CompatState.Resolution(List.of(CompatState.Native.INSTANCE), rejected);
        }

        var order = new ArrayList<String>();
        boolean nativeStop = false;
        // The selection's ranking comes first. Reaching "native" stops the ordering, so providers
        // ranked after it, and those ranked only by the policy, never enter the chain.
        if (selection != null) {
            for (String provider : selection.providerPriority()) {
                if ("native".equals(provider)) {
                    nativeStop = true;
                    break;
                }
                if (!order.contains(provider)) {
                    order.add(provider);
                }
            }
        }
        // Example: the selection ranks [x, native, y], giving order [x] and setting nativeStop. An
        // active y profile is rejected in the loop further down.
        if (!nativeStop) {
            for (String provider : policy.providerPriority()) {
                if (!order.contains(provider)) {
                    order.add(provider);
                }
            }
            // A provider that nobody ranks is used on its own; two of them are ambiguous.
            var unlisted = new ArrayList<>(new TreeSet<>(byProvider.keySet()));
            unlisted.removeAll(order);
            // A single unranked provider is tried after every ranked one.
            if (unlisted.size() == 1) {
                order.add(unlisted.get(0));
            } else if (unlisted.size() > 1) {
                // Two or more unranked providers are all rejected; they never reach order, so none
                // of them enters the chain.
                for (String provider : unlisted) {
                    for (Loaded l : byProvider.get(provider)) {
                        rejected.add(new CompatState.Rejection(l.id(), provider, "ambiguous: providers " + unlisted
                                + " have the same priority; list them in compat.providerPriority or a"
                                + " selection file", CompatState.Severity.ERROR));
                    }
                }
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, key.toString(),
                        "ambiguous providers " + unlisted + "; none used"));
            }
        }

        var chain = new ArrayList<CompatState.Choice>();
        var used = new LinkedHashSet<String>();
        for (String provider : order) {
            List<Loaded> list = byProvider.get(provider);
            // Ranked providers without a covering active profile are skipped.
            if (list == null) {
                continue;
            }
            used.add(provider);
            // Two profiles of one provider for the same key are both rejected, and the next ranked
            // provider is tried.
            if (list.size() > 1) {
                List<ResourceLocation> ids = list.stream().map(Loaded::id).toList();
                for (Loaded l : list) {
                    rejected.add(new CompatState.Rejection(l.id(), provider,
                            "ambiguous: " + ids + " all supply " + provider + " here", CompatState.Severity.ERROR));
                }
                diagnostics.add(new CompatState.Diagnostic(CompatState.Severity.ERROR, key.toString(),
                        "ambiguous profiles " + ids + " for provider " + provider + "; none used"));
                continue;
            }
            Loaded l = list.get(0);
            GroupSpec spec = l.profile().groups().get(key.group());
            // For a variant group the single item is null; for a single-item group the variant map
            // defaults to empty.
            chain.add(new CompatState.Provided(l.id(), provider, spec, l.items().get(key.group()),
                    l.variantItems().getOrDefault(key.group(), Map.of())));
        }
        // Once "native" was reached, active profiles of providers left out of the order are
        // recorded as rejected.
        if (nativeStop) {
            for (var e : byProvider.entrySet()) {
                if (!used.contains(e.getKey())) {
                    for (Loaded l : e.getValue()) {
                        rejected.add(new CompatState.Rejection(l.id(), e.getKey(),
                                "after \"native\" in a selection file", CompatState.Severity.INFO));
                    }
                }
            }
        }
        // Native drops always close the chain, so the chain is never empty and get(0) in
        // replacedEverywhere is always defined.
        chain.add(CompatState.Native.INSTANCE);
        return new CompatState.Resolution(chain, rejected);
    }

    /** The smelting results of the edible items among the raw drops. */
    private static Set<Item> cooked(Collection<Item> raw, MinecraftServer server, Level level) {
        // Insertion-ordered without duplicates; raw items that are not food contribute nothing.
        var out = new LinkedHashSet<Item>();
        for (Item item : raw) {
            if (!item.m_41472_()) {
                continue; // only food items are looked up
            }
            // Looks up the first matching recipe of this type for a one-stack container holding
            // the item. A missing recipe adds nothing.
            server.m_129894_()
                    .m_44015_(RecipeType.f_44108_, new SimpleContainer(new ItemStack(item)), level)
                    .ifPresent(r -> {
                        Item result = r.m_8043_(server.m_206579_()).m_41720_();
                        // Results equal to Items.f_41852_ are ignored.
                        if (result != Items.f_41852_) {
                            out.add(result);
                        }
                    });
        }
        return out;
    }

    /**
     * The items to hide: this mod's drops that are replaced wherever they drop and that no
     * stage still outputs, together with their cooked forms.
     */
    private static Set<ResourceLocation> hidden(Map<CompatState.Key, CompatState.Resolution> resolutions,
                                                Map<String, List<CompatView.StageView>> mobs) {
        // Starts from the items replaced at every stage they drop at, then keeps an item hidden
        // only if no stage view still shows it.
        Set<ResourceLocation> raw = replacedEverywhere(resolutions);
        for (MobDef def : MobDefs.all()) {
            for (CompatView.StageView stage : mobs.getOrDefault(def.id(), List.of())) {
                for (CompatView.OutputView output : stage.outputs()) {
                    // An item still output by any stage of any creature is kept visible.
                    raw.removeAll(output.items());
                }
                // The native drops of a custom stage stay visible.
                if (stage.custom()) {
                    for (Drop drop : def.drops().getOrDefault(stage.stage(), List.of())) {
                        raw.remove(drop.item());
                    }
                }
            }
        }
        // Cooked forms are added only for raw items that are still hidden after the removals
        // above.
        Set<ResourceLocation> hidden = new LinkedHashSet<>(raw);
        for (ResourceLocation item : raw) {
            // Definitions are looked up by the id's path. Items without a definition or without a
            // cooked id add nothing.
            ItemDefs.ItemDef def = ItemDefs.byId(item.m_135815_());
            if (def != null && def.cookedId() != null) {
                hidden.add(AlexsButchery.id(def.cookedId()));
            }
        }
        return hidden;
    }

    /** This mod's drop items that an unconditional provider replaces at every stage they drop at. */
    private static Set<ResourceLocation> replacedEverywhere(Map<CompatState.Key, CompatState.Resolution> resolutions) {
        var replaced = new LinkedHashMap<ResourceLocation, Boolean>();
        for (MobDef def : MobDefs.all()) {
            for (var stage : def.drops().entrySet()) {
                for (Drop drop : stage.getValue()) {
                    // Only ids in the alexsbutchery namespace are considered.
                    if (!drop.item().m_135827_().equals("alexsbutchery")) {
                        continue; // items of other mods are never hidden
                    }
                    boolean gone = false;
                    // A drop without a group can never be replaced, so it stays false and blocks
                    // hiding that item.
                    if (drop.group() != null) {
                        var r = resolutions.get(new CompatState.Key(def.entity(), drop.group(), stage.getKey()));
                        // Only the chain's first choice counts, and it must be an unconditional
                        // provider; a leading conditional provider or the native choice means the
                        // item still drops.
                        gone = r != null && r.chain().get(0) instanceof CompatState.Provided p && !p.conditional();
                    }
                    // AND across every occurrence: an item dropped at two stages but replaced at
                    // only one ends up false and stays visible.
                    replaced.merge(drop.item(), gone, Boolean::logicalAnd);
                }
            }
        }
        var stillRemoved = new LinkedHashSet<ResourceLocation>();
        replaced.forEach((item, gone) -> {
            if (gone) {
                stillRemoved.add(item);
            }
        });
        return stillRemoved;
    }

    private static Map<String, CompatState.ProviderStatus> providers(
            Map<ResourceLocation, List<Loaded>> byEntity, ProfileSet profiles, CompatPolicy policy) {
        // Provider ids come from the default priority, the configured priority and every profile,
        // kept in first-seen order without duplicates.
        var ids = new LinkedHashSet<String>(CompatDefs.DEFAULT_PRIORITY);
        ids.addAll(policy.providerPriority());
        for (CompatProfile p : profiles.profiles().values()) {
            ids.add(p.provider());
        }
        var out = new LinkedHashMap<String, CompatState.ProviderStatus>();
        for (String id : ids) {
            // Each loaded profile appears once in byEntity, so this counts the active profiles of
            // this provider across all creatures.
            int active = 0;
            for (List<Loaded> list : byEntity.values()) {
                for (Loaded l : list) {
                    if (l.active() && l.profile().provider().equals(id)) {
                        active++;
                    }
                }
            }
            out.put(id, new CompatState.ProviderStatus(id, ProviderNames.installed(id),
                    ProviderNames.version(id), policy.enabled(id), active));
        }
        return out;
    }

    /** Reduces the effective stage tables of every creature to the view data model. */
    private static Map<String, List<CompatView.StageView>> stageViews(
            MinecraftServer server, Map<CompatState.Key, CompatState.Resolution> resolutions) {
        // Keys without a resolution read as NATIVE_ONLY.
        var summary = new LootSummary(server.m_278653_(),
                key -> resolutions.getOrDefault(key, CompatState.NATIVE_ONLY));
        var mobs = new LinkedHashMap<String, List<CompatView.StageView>>();
        for (MobDef def : MobDefs.all()) {
            var stages = new ArrayList<CompatView.StageView>();
            // Each stage action of the creature names the table whose effective outputs are
            // summarized.
            for (Stages.Action action : Stages.actions(def)) {
                String stage = action.table(def);
                LootSummary.Summary s = summary.table(def.stageTable(stage));
                stages.add(new CompatView.StageView(stage, s.custom(), s.outputs()));
            }
            mobs.put(def.id(), stages);
        }
        return mobs;
    }

    private static CompatView view(Map<String, List<CompatView.StageView>> mobs, Set<ResourceLocation> hidden,
                                   Map<String, CompatState.ProviderStatus> providers) {
        var providerViews = new ArrayList<CompatView.ProviderView>();
        for (CompatState.ProviderStatus p : providers.values()) {
            // A provider shows as active only when it is enabled and has at least one active
            // profile.
            providerViews.add(new CompatView.ProviderView(p.provider(), ProviderNames.name(p.provider()),
                    p.version(), p.installed(), p.enabled() && p.activeProfiles() > 0));
        }
        return CompatView.create(mobs, hidden, providerViews);
    }

    @Nullable
    static Item item(ResourceLocation id) {
        // Ids not in the registry are rejected before lookup. A null or Items.f_41852_ value is
        // also returned as null, so callers test only for null.
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            return null;
        }
        Item item = ForgeRegistries.ITEMS.getValue(id);
        return item == null || item == Items.f_41852_ ? null : item;
    }

    /**
     * Static helpers only; never instantiated.
     */
    private CompatResolver() {
    }
}
