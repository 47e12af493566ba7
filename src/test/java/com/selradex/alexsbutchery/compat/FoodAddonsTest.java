/*
 * Runs a host with both food add-ons and a pack that overrides one add-on recipe. It checks how
 * known recipe conflicts are resolved, and which conversion recipes each policy removes. It also
 * checks that the compat view sent to the client drives the creative tab until logout. CompatState
 * supplies the server's recorded outcomes, and RecipePolicy.clean and plan are called directly
 * with policy variants.
 */
package com.selradex.alexsbutchery.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.crafting.Recipe;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 11 and 12 with both food add-ons: their known recipe conflicts, and the compat view on the client. */
class FoodAddonsTest {
    @TempDir
    static Path pack;
    static Main host;

    @BeforeAll
    static void start() throws IOException {
        // The pack cuts three kangaroo shanks where the add-on ships two.
        Path shank = pack.resolve("data/alexsdelight/recipes/cutting/kangaroo_shank.json");
        Files.createDirectories(shank.getParent());
        Files.writeString(shank, "{\"type\":\"farmersdelight:cutting\",\"ingredients\":[{\"item\":\"alexsmobs:kangaroo_meat\"}],"
                + "\"tool\":{\"tag\":\"forge:tools/knives\"},\"result\":[{\"item\":\"alexsdelight:kangaroo_shank\",\"count\":3}]}");
        host = Main.start("--mods", "farmersdelight,alexsmobsdelight,alexsdelight", "--datapack", pack.toString());
    }

    /**
     * A HashSet is used so callers can removeIf on the result.
     */
    private static Set<ResourceLocation> ids(Collection<Recipe<?>> recipes) {
        return recipes.stream().map(Recipe::m_6423_).collect(Collectors.toCollection(HashSet::new));
    }

    @Test
    void eachKnownConflictGoesToTheFirstProviderWithAnAlternateForTheOtherUnlessAPackReplacedIt() {
        String status = host.run("/alexsbutchery compat status");
        // Status names the conflict whose recipe the pack replaced.
        assertTrue(status.contains(
                "Recipe conflict kangaroo_meat_cutting: a pack replaced [alexsdelight:cutting/kangaroo_shank]"), status);
        RecipePolicy.Result result = CompatState.get(host.server()).recipes();
        Set<ResourceLocation> recipes = ids(host.server().m_129894_().m_44051_());
        // The pack's replacement recipe is kept, not removed by the policy.
        assertTrue(recipes.contains(new ResourceLocation("alexsdelight", "cutting/kangaroo_shank")));
        // For each of these conflicts, alexsmobsdelight owns the result. Its removed recipes are
        // non-empty and all absent, and exactly one alternate is present.
        for (String conflict : List.of("moose_ribs_cutting", "catfish_cutting", "centipede_leg_cooking")) {
            RecipePolicy.Outcome outcome = result.outcome(conflict);
            assertEquals(RecipePolicy.Status.RESOLVED, outcome.status(), conflict);
            assertEquals("alexsmobsdelight", outcome.owner());
            assertTrue(!outcome.removed().isEmpty() && Collections.disjoint(recipes, outcome.removed()), conflict);
            assertTrue(outcome.alternates().size() == 1 && recipes.containsAll(outcome.alternates()), conflict);
        }
    }

    @Test
    void conversionsAreRemovedUnlessExternalProductsArePreferredFromAnEnabledProvider() {
        List<Recipe<?>> clean = RecipePolicy.clean(host.server().m_129894_());
        Set<ResourceLocation> conversions = ids(clean);
        // Keeps only the equivalence recipes that have a provider.
        conversions.removeIf(id -> CompatDefs.providerOfEquivalenceRecipe(id) == null);
        Set<ResourceLocation> fromAlexsDelight = ids(clean);
        // Keeps only alexsdelight's conversions.
        fromAlexsDelight.removeIf(id -> !"alexsdelight".equals(CompatDefs.providerOfEquivalenceRecipe(id)));
        // Non-empty and not all of them, so another provider also has conversions in the list.
        assertFalse(fromAlexsDelight.isEmpty() || fromAlexsDelight.equals(conversions));
        CompatPolicy policy = CompatPolicy.DEFAULTS;
        // The default policy removes no conversion.
        assertEquals(Set.of(), removed(clean, policy));
        // Turning off prefer-external removes every conversion. Disabling alexsdelight removes
        // only its own.
        assertEquals(conversions, removed(clean, policy.withPreferExternal(false)));
        assertEquals(fromAlexsDelight, removed(clean, policy.withDisabled(Set.of("alexsdelight"))));
    }

    private static Set<ResourceLocation> removed(List<Recipe<?>> clean, CompatPolicy policy) {
        // Copied to a Set so the comparison ignores order.
        return Set.copyOf(RecipePolicy.plan(clean, host.server().m_206579_(), policy).result().removedConversions());
    }

    @Test
    void theViewReachesTheClientAtEachSyncAndTheCreativeTabFollowsItUntilLogout() {
        ResourceLocation bearMeat = AlexsButchery.id("raw_bear_meat");
        // The view received at login already hides raw bear meat.
        CompatView atLogin = CompatView.received();
        assertTrue(atLogin.hiddenItems().contains(bearMeat));
        CreativeModeTabs.tryRebuildTabContents(true);
        assertFalse(tab().contains(bearMeat));
        // A second rebuild with no new view returns false.
        assertFalse(CreativeModeTabs.tryRebuildTabContents(true));

        host.run("/reload");
        // A reload sends a new view, and the next rebuild reports a change.
        assertNotSame(atLogin, CompatView.received());
        assertTrue(CreativeModeTabs.tryRebuildTabContents(true));
        host.run("logout");
        // Logout drops the view, so the rebuild changes the tab again and bear meat is listed once
        // more.
        assertTrue(CreativeModeTabs.tryRebuildTabContents(true));
        assertTrue(tab().contains(bearMeat));
    }

    private static List<ResourceLocation> tab() {
        return ModItems.TAB.get().m_261235_().stream()
                .map(stack -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())).toList();
    }
}
