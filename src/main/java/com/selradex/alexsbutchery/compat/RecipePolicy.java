/*
 * Rewrites a recipe manager's recipe list so that, for each listed conflict where two providers
 * cut or cook one ingredient into different outputs, only one provider's recipes stay and the
 * other output gets a new route. apply takes a snapshot of the manager's recipes the first time it
 * sees that manager. It runs the pure plan over that snapshot and hands the planned list back, so
 * repeated passes never build on each other. plan checks each conflict's loaded recipes against
 * the provider's shipped json through matches, picks an owner from the policy and builds
 * alternates as json parsed into recipes. It rejects any alternate whose output could lead back to
 * its input, records one Outcome per conflict, filters equivalence conversions last and collects
 * everything into a Result.
 */
package com.selradex.alexsbutchery.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.CompatDefs;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves the known recipe conflicts listed in {@link #KNOWN}, where two
 * providers turn the same ingredient into different outputs: one owner is
 * kept per the configured provider priority, the other provider's recipes
 * are removed and replaced by an alternate route to its output.
 *
 * <p>The recipe list as the serializers produced it is kept per manager, so
 * the pass always starts from the same recipes.</p>
 */
public final class RecipePolicy {

    /**
     * Recipe type ids, compared with the registry key of a loaded recipe's type and written into
     * the json of built alternates.
     */
    private static final ResourceLocation CUTTING = new ResourceLocation("farmersdelight", "cutting");
    private static final ResourceLocation COOKING = new ResourceLocation("farmersdelight", "cooking");
    private static final ResourceLocation SMELTING = new ResourceLocation("minecraft", "smelting");
    private static final ResourceLocation SMOKING = new ResourceLocation("minecraft", "smoking");
    private static final ResourceLocation CAMPFIRE = new ResourceLocation("minecraft", "campfire_cooking");

    /** One recipe from a known conflict, as shipped by the named provider. */
    public record KnownRecipe(String provider, ResourceLocation id, ResourceLocation type,
                              ResourceLocation result, int count) {}

    /**
     * How the conflict's loser gets its alternate route.
     *
     * <ul>
     *   <li>{@link #CUT_FROM_OWNER_CUT}: cut the owner's result with a knife
     *       into one of the loser's result.</li>
     *   <li>{@link #COOKING_POT}: a cooking-pot recipe from the same
     *       ingredient. The experience comes from the loser's own cooking
     *       recipe when there is one.</li>
     * </ul>
     */
    public enum Alternate {
        /**
         * Used for the three cutting conflicts: the new cutting recipe takes the owner's cut
         * result as its only ingredient and needs a tool from the forge:tools/knives tag.
         */
        CUT_FROM_OWNER_CUT,
        COOKING_POT
    }

    /**
     * The name is also the lookup key for Result.outcome and part of the alternate's id; input is
     * the shared ingredient that matches requires every listed recipe to use.
     */
    public record Conflict(String name, ResourceLocation input,
                           List<KnownRecipe> recipes, Alternate alternate) {}

    /**
     * Four conflicts are handled in this order, and a later one sees the recipes already removed
     * or added by an earlier resolved one. Each cutting conflict lists one recipe per provider
     * with a count of 2. The centipede conflict lists three cooking recipes per provider
     * (smelting, smoking, campfire), each with a count of 1; for its alternate, the loser's first
     * listed recipe supplies the result and experience.
     */
    public static final List<Conflict> KNOWN = List.of(
            cutting("kangaroo_meat_cutting", "alexsmobs:kangaroo_meat",
                    "alexsmobsdelight:cutting/raw_kangaroo_meat_slice", "alexsmobsdelight:raw_kangaroo_meat_slice",
                    "alexsdelight:cutting/kangaroo_shank", "alexsdelight:kangaroo_shank"),
            cutting("moose_ribs_cutting", "alexsmobs:moose_ribs",
                    "alexsmobsdelight:cutting/raw_moose_rib_piece", "alexsmobsdelight:raw_moose_rib_piece",
                    "alexsdelight:cutting/loose_moose_rib", "alexsdelight:loose_moose_rib"),
            cutting("catfish_cutting", "alexsmobs:raw_catfish",
                    "alexsmobsdelight:cutting/raw_catfish_slice", "alexsmobsdelight:raw_catfish_slice",
                    "alexsdelight:cutting/raw_catfish_slice", "alexsdelight:raw_catfish_slice"),
            new Conflict("centipede_leg_cooking", new ResourceLocation("alexsmobs:centipede_leg"),
                    List.of(
                            known("alexsmobsdelight", "alexsmobsdelight:smelting/cooked_centipede_leg", SMELTING, "alexsmobsdelight:cooked_centipede_leg", 1),
                            known("alexsmobsdelight", "alexsmobsdelight:smoking/cooked_centipede_leg", SMOKING, "alexsmobsdelight:cooked_centipede_leg", 1),
                            known("alexsmobsdelight", "alexsmobsdelight:campfire_cooking/cooked_centipede_leg", CAMPFIRE, "alexsmobsdelight:cooked_centipede_leg", 1),
                            known("alexsdelight", "alexsdelight:smelting/centipede_leg_cook", SMELTING, "alexsdelight:cooked_centipede_leg", 1),
                            known("alexsdelight", "alexsdelight:smelting/centipede_leg_smoke", SMOKING, "alexsdelight:cooked_centipede_leg", 1),
                            known("alexsdelight", "alexsdelight:smelting/centipede_leg_campfire", CAMPFIRE, "alexsdelight:cooked_centipede_leg", 1)),
                    Alternate.COOKING_POT));

    /**
     * owner is null unless an owner was chosen (RESOLVED or UNRESOLVED); removed and alternates
     * are only filled for RESOLVED, while keptReplaced lists the known ids whose loaded recipe
     * differed from the shipped one and is carried in every status.
     */
    public record Outcome(String conflict, Status status, @Nullable String owner,
                          List<ResourceLocation> removed, List<ResourceLocation> keptReplaced,
                          List<ResourceLocation> alternates, String detail) {}

    /**
     * Each conflict in KNOWN gets exactly one Outcome per plan run, with one of these statuses.
     */
    public enum Status {
        /** Fewer than two providers' recipes were present. */
        NOT_PRESENT,
        /** Duplicate removed; alternate added. */
        RESOLVED,
        /** The conflict was reported, not resolved. */
        REPORTED,
        /** Resolution could not be applied cleanly; both recipes kept. */
        UNRESOLVED
    }

    /**
     * outcomes follow KNOWN order, removedConversions follows the recipe list's order, and errors
     * holds one line per UNRESOLVED conflict.
     */
    public record Result(List<Outcome> outcomes, List<ResourceLocation> removedConversions,
                         List<String> errors) {

        public static final Result NONE = new Result(List.of(), List.of(), List.of());

        /**
         * List.copyOf makes each list an unmodifiable copy, so later changes to the planner's
         * working lists cannot alter a returned Result, and a null element throws here.
         */
        public Result {
            outcomes = List.copyOf(outcomes);
            removedConversions = List.copyOf(removedConversions);
            errors = List.copyOf(errors);
        }

        /**
         * Linear scan returning the first outcome with this conflict name, or null when none has
         * it; KNOWN's names are distinct, so in a planner's result the first match is the only
         * one.
         */
        public @Nullable Outcome outcome(String conflict) {
            for (Outcome o : outcomes) {
                if (o.conflict().equals(conflict)) return o;
            }
            return null;
        }
    }

    /**
     * The recipe list as the serializers produced it, per manager.
     * WeakHashMap so that it does not keep old managers alive.
     */
    private static final Map<RecipeManager, List<Recipe<?>>> CLEAN = new WeakHashMap<>();

    /**
     * Applies the policy to {@code manager}'s recipes. Safe to call on every
     * reload: the recipe list is kept, so the policy is applied to the
     * recipes as they were first seen rather than stacking on a previous
     * pass.
     */
    public static synchronized Result apply(RecipeManager manager, RegistryAccess access, CompatPolicy policy) {
        // The snapshot is taken only on the first call for a manager; later calls replan from that
        // same copy, so recipes removed by an earlier pass are considered again and alternates
        // built by an earlier pass are not part of the input.
        List<Recipe<?>> clean = CLEAN.computeIfAbsent(manager, m -> List.copyOf(m.m_44051_()));
        Plan plan = plan(clean, access, policy);
        // Checks that no two planned recipes share an id; the throw comes before the replacement
        // call, so the manager keeps its current recipes when it fires.
        Set<ResourceLocation> ids = new HashSet<>();
        for (Recipe<?> recipe : plan.recipes) {
            if (!ids.add(recipe.m_6423_())) {
                throw new IllegalStateException("Recipe policy produced two recipes " + recipe.m_6423_());
            }
        }
        // Only after the check does the planned list replace the manager's recipes; the returned
        // Result describes this pass alone.
        manager.m_44024_(plan.recipes);
        return plan.result;
    }

    /** The recipe list as the serializers produced it, for comparing passes. */
    public static synchronized List<Recipe<?>> clean(RecipeManager manager) {
        // Returns an empty list for a manager apply has not yet seen.
        return CLEAN.getOrDefault(manager, List.of());
    }

    public record Plan(List<Recipe<?>> recipes, Result result) {}

    /** The pure decision, with reference recipes read from the shipped data. */
    public static Plan plan(Collection<Recipe<?>> clean, RegistryAccess access, CompatPolicy policy) {
        // Uses shipped as the reference source, so each matching check reads the provider's json
        // from its mod file.
        return plan(clean, access, policy, RecipePolicy::shipped);
    }

    /**
     * The pure decision, separated from the recipe manager: the recipes in,
     * adjusted recipes and an audit out. {@code references} supplies the
     * shipped recipe for a known entry.
     */
    public static Plan plan(Collection<Recipe<?>> clean, RegistryAccess access, CompatPolicy policy,
                            Function<KnownRecipe, Recipe<?>> references) {
        // Keyed by id in a LinkedHashMap, keeping input order; a later recipe with a repeated id
        // replaces the earlier one but keeps its slot.
        Map<ResourceLocation, Recipe<?>> current = new LinkedHashMap<>();
        for (Recipe<?> recipe : clean) current.put(recipe.m_6423_(), recipe);

        List<Outcome> outcomes = new ArrayList<>();
        List<String> errors = new ArrayList<>();

        // Conflicts are resolved one after another against current, which is only swapped for a
        // trial copy when a conflict resolves, so a failed conflict leaves earlier results
        // untouched.
        for (Conflict conflict : KNOWN) {
            Map<String, List<KnownRecipe>> present = new LinkedHashMap<>();
            // loaded counts every provider with at least one known id in the list, while present
            // only holds recipes that matched their shipped form; a mismatch goes to keptReplaced
            // instead.
            Set<String> loaded = new LinkedHashSet<>();
            List<ResourceLocation> keptReplaced = new ArrayList<>();
            for (KnownRecipe known : conflict.recipes()) {
                Recipe<?> recipe = current.get(known.id());
                if (recipe == null) {
                    continue;
                }
                loaded.add(known.provider());
                if (matches(recipe, known, conflict.input(), access, references)) {
                    present.computeIfAbsent(known.provider(), k -> new ArrayList<>()).add(known);
                } else {
                    keptReplaced.add(known.id());
                }
            }
            String replacedNote = keptReplaced.isEmpty() ? ""
                    : "a pack replaced " + keptReplaced + "; left as written";

            // Fewer than two loaded providers means there is nothing to choose between; for
            // example, only one provider's cutting recipe being loaded gives NOT_PRESENT, even if
            // that recipe was replaced.
            if (loaded.size() < 2) {
                outcomes.add(new Outcome(conflict.name(), Status.NOT_PRESENT, null,
                        List.of(), keptReplaced, List.of(), replacedNote));
                continue;
            }

            // Any replaced recipe stops resolution and nothing is removed. Past this check every
            // loaded recipe matched, so present holds the same providers as loaded, at least two.
            if (!keptReplaced.isEmpty()) {
                outcomes.add(new Outcome(conflict.name(), Status.REPORTED, null,
                        List.of(), keptReplaced, List.of(),
                        replacedNote + "; the conflict's other recipes are kept too"));
                continue;
            }

            // owner always comes from present's keys, so present.get(owner) below is never null.
            String owner = owner(present.keySet(), policy);
            // When resolving is turned off the outcome is also REPORTED, and the detail names the
            // config switch instead of the providers.
            if (!policy.resolveConflicts() || owner == null) {
                outcomes.add(new Outcome(conflict.name(), Status.REPORTED, null,
                        List.of(), keptReplaced, List.of(),
                        policy.resolveConflicts() ? "no provider order decides between "
                                + present.keySet() : "compat.resolveKnownRecipeConflicts=false; both recipes kept"));
                continue;
            }

            // These lists belong to this conflict alone and reach current only through the trial
            // copy, and only if no problem is found.
            List<ResourceLocation> removed = new ArrayList<>();
            List<ResourceLocation> alternates = new ArrayList<>();
            List<Recipe<?>> additions = new ArrayList<>();
            List<String> notes = new ArrayList<>();
            String problem = null;

            // Every present provider other than the owner is a loser: all its known recipes are
            // removed and it gets one alternate whose id derives from its first listed recipe.
            for (Map.Entry<String, List<KnownRecipe>> loser : present.entrySet()) {
                if (loser.getKey().equals(owner)) continue;
                for (KnownRecipe known : loser.getValue()) removed.add(known.id());

                ResourceLocation id = alternateId(conflict, loser.getKey(), present.get(loser.getKey()).get(0));
                // A recipe already at that id is accepted only if givesRoute confirms it gives the
                // same route; any other recipe there blocks the conflict, since putting the
                // alternate into the map would overwrite it.
                Recipe<?> existing = current.get(id);
                if (existing != null) {
                    if (givesRoute(existing, conflict, present.get(owner).get(0), present.get(loser.getKey()).get(0), access)) {
                        // A pack already shipped this route; removing the
                        // duplicate still leaves the ingredient a path.
                        alternates.add(id);
                        notes.add("the pack's " + id + " already gives the route");
                    } else {
                        problem = "a pack's recipe " + id + " uses the alternate's id for something else";
                        // break leaves the loser loop at once; the problem is reported below and
                        // none of this conflict's removals or additions apply.
                        break;
                    }
                    continue;
                }

                // A null return means the json did not parse as a recipe; the conflict is left
                // unresolved, so the loser's recipes stay.
                Recipe<?> alternate = alternate(id, conflict, owner, loser.getKey(), present, current);
                if (alternate == null) {
                    problem = "alternate " + id + " could not be built";
                    break;
                }
                additions.add(alternate);
                alternates.add(id);
            }

            // The trial map starts as a copy of current, so a failed loop check never changes
            // current.
            Map<ResourceLocation, Recipe<?>> trial = null;
            if (problem == null) {
                trial = new LinkedHashMap<>(current);
                for (ResourceLocation id : removed) trial.remove(id);
                for (Recipe<?> alternate : additions) trial.put(alternate.m_6423_(), alternate);
                // An alternate must not let its output lead back to its own
                // input.
                for (Recipe<?> alternate : additions) {
                    // from is the alternate's sole input item and to its output; for a cutting
                    // alternate from is the owner's cut result and to the loser's, and reaches
                    // searches the trial recipes for a chain from to back to from.
                    Item from = single(alternate);
                    Item to = alternate.m_8043_(access).m_41720_();
                    if (from != null && reaches(trial.values(), access, to, from)) {
                        problem = "alternate " + alternate.m_6423_() + " would form a loop from "
                                + key(to) + " back to " + key(from);
                        break;
                    }
                }
            }

            if (problem != null) {
                errors.add(conflict.name() + ": " + problem + "; both recipes kept");
                outcomes.add(new Outcome(conflict.name(), Status.UNRESOLVED, owner,
                        List.of(), keptReplaced, List.of(), problem + "; both recipes kept"));
                continue;
            }

            // Adopting the trial makes this conflict's removals and alternates visible to later
            // conflicts and to the conversion filter below.
            current = trial;
            String detail = String.join("; ", notes);
            if (!replacedNote.isEmpty()) {
                detail = detail.isEmpty() ? replacedNote : detail + "; " + replacedNote;
            }
            outcomes.add(new Outcome(conflict.name(), Status.RESOLVED, owner,
                    removed, keptReplaced, alternates, detail));
        }

        // Equivalence conversions come out unless external providers are
        // preferred and their provider is enabled.
        List<ResourceLocation> removedConversions = new ArrayList<>();
        // A non-null provider marks the id as an equivalence conversion. With preferExternal false
        // every conversion is removed; with it true, a conversion stays only when its provider is
        // enabled.
        for (ResourceLocation id : current.keySet()) {
            String provider = CompatDefs.providerOfEquivalenceRecipe(id);
            if (provider != null && (!policy.preferExternal() || !policy.enabled(provider))) {
                removedConversions.add(id);
            }
        }
        // Removal runs in a second loop because removing from current while iterating its key set
        // would throw ConcurrentModificationException.
        for (ResourceLocation id : removedConversions) current.remove(id);

        // A fresh list of current's values in insertion order, so newly added alternates come
        // after the recipes that were already there.
        return new Plan(new ArrayList<>(current.values()),
                new Result(outcomes, removedConversions, errors));
    }

    /** The provider to keep, or {@code null} when nothing present can own the conflict. */
    private static @Nullable String owner(Collection<String> providers, CompatPolicy policy) {
        // The first provider in priority order that is both present and enabled wins; for example,
        // with priority [a, b], both present and a disabled, b is chosen.
        for (String provider : policy.providerPriority()) {
            if (providers.contains(provider) && policy.enabled(provider)) {
                return provider;
            }
        }
        // No prioritized provider is present; fall back to the only enabled
        // one, if there is exactly one.
        List<String> enabled = providers.stream().filter(policy::enabled).toList();
        // With no prioritized provider chosen and two enabled ones present, null is returned and
        // the conflict is reported; with exactly one enabled, that one owns it.
        return enabled.size() == 1 ? enabled.get(0) : null;
    }

    /** The id of the alternate route for the loser, derived from the loser's own recipe. */
    public static ResourceLocation alternateId(Conflict conflict, String loser, KnownRecipe loserRecipe) {
        // The path joins the conflict name, the loser's provider and the loser result's path; for
        // conflict "x_cutting", loser "p" and a result path "slice", it is
        // compat_conflict/x_cutting/p_slice.
        return AlexsButchery.id("compat_conflict/" + conflict.name() + "/" + loser + "_"
                + loserRecipe.result().m_135815_());
    }

    private static @Nullable Recipe<?> alternate(ResourceLocation id, Conflict conflict, String owner, String loser,
                                                  Map<String, List<KnownRecipe>> present,
                                                  Map<ResourceLocation, Recipe<?>> current) {
        // The first recipe of each side is used; in the cutting conflicts each side has exactly
        // one.
        KnownRecipe ownerRecipe = present.get(owner).get(0);
        KnownRecipe loserRecipe = present.get(loser).get(0);
        JsonObject json = new JsonObject();
        JsonArray ingredients = new JsonArray();
        // The owner's cut result becomes the ingredient and one loser item the result; with the
        // shipped count of 2, one input item cuts into two owner items, each of which cuts into
        // one loser item.
        if (conflict.alternate() == Alternate.CUT_FROM_OWNER_CUT) {
            json.addProperty("type", CUTTING.toString());
            ingredients.add(item(ownerRecipe.result()));
            json.add("ingredients", ingredients);
            JsonObject tool = new JsonObject();
            tool.addProperty("tag", "forge:tools/knives");
            json.add("tool", tool);
            JsonArray result = new JsonArray();
            JsonObject r = item(loserRecipe.result());
            r.addProperty("count", 1);
            result.add(r);
            json.add("result", result);
        } else {
            // 0.35 stays when the loser's recipe in current is not a cooking recipe; otherwise
            // that recipe's experience is copied. Cooking time is fixed at 200 and the tab at
            // meals.
            float experience = 0.35F;
            if (current.get(loserRecipe.id()) instanceof AbstractCookingRecipe cooking) {
                experience = cooking.m_43750_();
            }
            json.addProperty("type", COOKING.toString());
            ingredients.add(item(conflict.input()));
            json.add("ingredients", ingredients);
            json.add("result", item(loserRecipe.result()));
            json.addProperty("recipe_book_tab", "meals");
            json.addProperty("experience", experience);
            json.addProperty("cookingtime", 200);
        }
        try {
            // Any RuntimeException from parsing is logged at debug and turned into null, which
            // plan reports as an alternate that could not be built.
            return RecipeManager.m_44045_(id, json);
        } catch (RuntimeException e) {
            AlexsButchery.LOGGER.debug("Alternate {} could not be built", id, e);
            return null;
        }
    }

    private static boolean givesRoute(Recipe<?> recipe, Conflict conflict,
                                       KnownRecipe ownerRecipe, KnownRecipe loserRecipe,
                                       RegistryAccess access) {
        // Type, single input item and result item must all equal the route the alternate would
        // give; count and other fields are not compared, so a pack recipe yielding more items
        // still counts as the route.
        ResourceLocation type = BuiltInRegistries.f_256990_.m_7981_(recipe.m_6671_());
        ResourceLocation input = conflict.alternate() == Alternate.CUT_FROM_OWNER_CUT
                ? ownerRecipe.result() : conflict.input();
        ResourceLocation requiredType = conflict.alternate() == Alternate.CUT_FROM_OWNER_CUT
                ? CUTTING : COOKING;
        if (!requiredType.equals(type)) return false;
        Item from = single(recipe);
        return from != null
                && input.equals(ForgeRegistries.ITEMS.getKey(from))
                && loserRecipe.result().equals(ForgeRegistries.ITEMS.getKey(recipe.m_8043_(access).m_41720_()));
    }

    /**
     * Whether the loaded recipe is the provider's shipped one: the type,
     * ingredient, result and serialized data must agree.
     */
    static boolean matches(Recipe<?> recipe, KnownRecipe known, ResourceLocation input,
                            RegistryAccess access,
                            Function<KnownRecipe, Recipe<?>> references) {
        // Checks run from cheapest to dearest: type, then a single non-empty ingredient holding
        // exactly one item equal to the conflict input, then result item and count, and only then
        // the shipped reference is read and compared.
        ResourceLocation type = BuiltInRegistries.f_256990_.m_7981_(recipe.m_6671_());
        if (!known.type().equals(type)) return false;
        // Empty ingredients are dropped first, so only non-empty ones count toward the
        // one-ingredient rule.
        List<Ingredient> ingredients = recipe.m_7527_().stream().filter(i -> !i.m_43947_()).toList();
        if (ingredients.size() != 1) return false;
        ItemStack[] items = ingredients.get(0).m_43908_();
        if (items.length != 1 || !input.equals(ForgeRegistries.ITEMS.getKey(items[0].m_41720_()))) {
            return false;
        }
        ItemStack result = recipe.m_8043_(access);
        if (!known.result().equals(ForgeRegistries.ITEMS.getKey(result.m_41720_()))
                || result.m_41613_() != known.count()) {
            return false;
        }
        // Comparing the parsed recipe against the shipped one catches every
        // other changed field without enumerating them.
        Recipe<?> reference;
        try {
            reference = references.apply(known);
        } catch (RuntimeException e) {
            AlexsButchery.LOGGER.debug("Cannot read the shipped recipe {}", known.id(), e);
            return false;
        }
        // A missing reference, for example when the provider's jar lacks the json, makes the
        // recipe count as replaced, which keeps the conflict from resolving.
        return reference != null && sameRecipe(recipe, reference);
    }

    /** Whether two recipes share a serializer and serialize to the same bytes. */
    static boolean sameRecipe(Recipe<?> left, Recipe<?> right) {
        // Recipes with different serializers are never equal, whatever bytes they would write.
        if (left.m_7707_() != right.m_7707_()) return false;
        byte[] a = network(left);
        byte[] b = network(right);
        // A failed serialization on either side yields null, which makes the recipes compare as
        // different.
        return a != null && b != null && Arrays.equals(a, b);
    }

    /** The bytes a recipe gives the wire, for comparing two recipes' data. */
    private static byte @Nullable [] network(Recipe<?> recipe) {
        // Unpooled.buffer gives a heap buffer, released in finally whether serialization succeeds
        // or throws.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            RecipeSerializer<Recipe<?>> serializer = (RecipeSerializer) recipe.m_7707_();
            serializer.m_6178_(buf, recipe);
            // Exactly the readable bytes are copied, so the array holds what the serializer wrote
            // and nothing more.
            byte[] out = new byte[buf.readableBytes()];
            buf.readBytes(out);
            return out;
        } catch (RuntimeException e) {
            AlexsButchery.LOGGER.debug("Cannot serialize recipe {} for comparison", recipe.m_6423_(), e);
            return null;
        } finally {
            buf.release();
        }
    }

    /** The recipe the provider ships with this id, read from the provider's own json. */
    public static @Nullable Recipe<?> shipped(KnownRecipe known) {
        // A null json, from an absent provider or file, gives null, and matches then treats the
        // loaded recipe as changed.
        JsonObject json = shippedJson(known.provider(), known.id());
        if (json == null) {
            return null;
        }
        try {
            return RecipeManager.m_44045_(known.id(), json);
        } catch (RuntimeException e) {
            AlexsButchery.LOGGER.debug("Cannot read the shipped recipe {}", known.id(), e);
            return null;
        }
    }

    /** The shipped json of a recipe, read by id from the loaded provider's jar. */
    public static @Nullable JsonObject shippedJson(String modId, ResourceLocation id) {
        IModFileInfo file = ModList.get().getModFileById(modId);
        if (file == null) {
            return null;
        }
        // The mod file is found by provider id, but the path inside it uses the recipe id's own
        // namespace and path: data/<namespace>/recipes/<path>.json.
        Path path = file.getFile().findResource("data", id.m_135827_(), "recipes", id.m_135815_() + ".json");
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try {
            // Read and parse failures alike are logged at debug and give null, so callers only
            // need to check for null.
            return GsonHelper.m_13864_(Files.readString(path, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            AlexsButchery.LOGGER.debug("Cannot read {} from {}", id, modId, e);
            return null;
        }
    }

    /**
     * Returns the one item a recipe takes, or null when it has other than one non-empty ingredient
     * or that ingredient matches several items or none.
     */
    private static @Nullable Item single(Recipe<?> recipe) {
        List<Ingredient> ingredients = recipe.m_7527_().stream().filter(i -> !i.m_43947_()).toList();
        if (ingredients.size() != 1) return null;
        ItemStack[] items = ingredients.get(0).m_43908_();
        return items.length == 1 ? items[0].m_41720_() : null;
    }

    /** Whether following simple single-ingredient recipes forward reaches the target. */
    private static boolean reaches(Collection<Recipe<?>> recipes, RegistryAccess access, Item from, Item target) {
        // Edges go from each item an ingredient accepts to the recipe's result item; ingredients
        // matching no items or more than eight are skipped, which keeps broad tag ingredients out
        // of the graph.
        Map<Item, Set<Item>> edges = new HashMap<>();
        for (Recipe<?> recipe : recipes) {
            List<Ingredient> ingredients = recipe.m_7527_().stream().filter(i -> !i.m_43947_()).toList();
            if (ingredients.size() != 1) continue;
            ItemStack[] items = ingredients.get(0).m_43908_();
            if (items.length == 0 || items.length > 8) continue;
            Item out = recipe.m_8043_(access).m_41720_();
            for (ItemStack in : items) {
                edges.computeIfAbsent(in.m_41720_(), k -> new HashSet<>()).add(out);
            }
        }
        // Breadth-first search from from; seen stops revisits, and after 512 items are taken from
        // the queue the search gives up and answers false.
        Deque<Item> queue = new ArrayDeque<>(List.of(from));
        Set<Item> seen = new HashSet<>(queue);
        for (int steps = 0; !queue.isEmpty() && steps < 512; steps++) {
            Item item = queue.poll();
            // Items are compared by identity, as each registered Item is a single instance; when
            // from already equals target this returns true at once.
            if (item == target) return true;
            for (Item next : edges.getOrDefault(item, Set.of())) {
                if (seen.add(next)) queue.add(next);
            }
        }
        return false;
    }

    /**
     * Builds a two-recipe cutting conflict, one recipe per provider, each expecting two items of
     * its result.
     */
    private static Conflict cutting(String name, String input, String amdId, String amdResult,
                                    String adId, String adResult) {
        return new Conflict(name, new ResourceLocation(input), List.of(
                known("alexsmobsdelight", amdId, CUTTING, amdResult, 2),
                known("alexsdelight", adId, CUTTING, adResult, 2)),
                Alternate.CUT_FROM_OWNER_CUT);
    }

    private static KnownRecipe known(String provider, String id, ResourceLocation type, String result, int count) {
        return new KnownRecipe(provider, new ResourceLocation(id), type, new ResourceLocation(result), count);
    }

    private static JsonObject item(ResourceLocation id) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id.toString());
        return o;
    }

    /**
     * String.valueOf turns a missing registry key into the text "null" rather than throwing, for
     * the loop message.
     */
    private static String key(Item item) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(item));
    }

    private RecipePolicy() {}
}
