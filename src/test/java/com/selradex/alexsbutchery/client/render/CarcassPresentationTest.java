/*
 * Exercises how carcass items are drawn per display context, how profile JSON is parsed and
 * rejected, and how a resource reload clears models and the caches built from them. One host
 * serves every test. item() gives the player an item and parses the host's render output through
 * CarcassRenderingTest.Drawn.
 */
package com.selradex.alexsbutchery.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.selradex.alexsbutchery.butcher.Stages;
import com.selradex.alexsbutchery.client.pose.PoseProfile;
import com.selradex.alexsbutchery.client.pose.PresentationProfile;

import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Carcass items drawn per display context, tuned by presentation profiles. */
class CarcassPresentationTest {
    /**
     * Shared by all tests, so items given in one test stay with the player in the next.
     */
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    /**
     * Each call gives one more of the named item, then reads the host's renderitem output for the
     * requested context.
     */
    private static CarcassRenderingTest.Drawn item(String item, String context) {
        host.run("give alexsbutchery:" + item);
        return CarcassRenderingTest.Drawn.of(host.run("renderitem " + context));
    }

    @Test
    void carcassItemsArePresentedPerDisplayContext() {
        CarcassRenderingTest.Drawn gui = item("grizzly_bear_carcass", "gui");
        CarcassRenderingTest.Drawn ground = item("grizzly_bear_carcass", "ground");
        // Same vertex count as the placed grizzly carcass in CarcassRenderingTest, so the item
        // draws the whole model.
        assertEquals(7 * 24, gui.vertices());
        // The slot fits the larger of the model's width and height on screen.
        assertEquals(0.88, Math.max(gui.size(0), gui.size(1)), 1e-3);
        // On the ground it rests on the item's floor, its span capped by the client config.
        assertEquals(-0.25, ground.min()[1], 1e-3);
        assertEquals(1.5, Math.max(ground.size(0), ground.size(2)), 1e-3);
        // The crocodile's own profile caps its ground span lower.
        CarcassRenderingTest.Drawn crocodile = item("crocodile_carcass", "ground");
        assertEquals(1.0, Math.max(crocodile.size(0), crocodile.size(2)), 1e-3);

        // The visual state comes from a stack on the player after the gives above. Its gui and
        // ground metrics must differ.
        CarcassVisualState visual = CarcassVisualState.from(host.player().m_21205_());
        assertNotEquals(CarcassPresentation.metrics(visual, "gui", false).visible(),
                CarcassPresentation.metrics(visual, "ground", false).visible());
    }

    @Test
    void profilesRejectUnknownContextsAndBadValues() {
        // "hand" is not a context a presentation profile accepts.
        assertThrows(IllegalArgumentException.class, () -> PresentationProfile.parse(json("{\"hand\":{}}")));
        // A scale of zero is rejected. An offset of two numbers is rejected on the next line.
        assertThrows(IllegalArgumentException.class, () -> PresentationProfile.parse(json("{\"gui\":{\"scale\":0}}")));
        assertThrows(IllegalArgumentException.class, () -> PresentationProfile.parse(json("{\"gui\":{\"offset\":[1,2]}}")));
        // A context that sets only scale keeps the default offset and rotation.
        assertEquals(Map.of("gui", new PresentationProfile(2F, 0F, PresentationProfile.DEFAULT.offset(),
                PresentationProfile.DEFAULT.rotation())), PresentationProfile.parse(json("{\"gui\":{\"scale\":2}}")));

        // Stage keys map to Stages.Action, and part names are lower-cased, so "Tail" is stored as
        // "tail".
        PoseProfile profile = PoseProfile.parse(json("{\"head_scale\":1.5,\"removed\":{\"cut_2\":[\"Tail\"]}}"));
        assertEquals(1.5F, profile.headScale);
        assertEquals(Map.of(Stages.Action.CUT_2, List.of("tail")), profile.removed);
        // A field the JSON leaves out, here head, keeps PoseProfile's default.
        assertEquals(PoseProfile.DEFAULT.head, profile.head);
        // cut_4 is rejected as a stage key, head_scale 0 is rejected as a value, and a nested
        // presentation block is checked by the same context rules.
        assertThrows(IllegalArgumentException.class, () -> PoseProfile.parse(json("{\"removed\":{\"cut_4\":[]}}")));
        assertThrows(IllegalArgumentException.class, () -> PoseProfile.parse(json("{\"head_scale\":0}")));
        assertThrows(IllegalArgumentException.class, () -> PoseProfile.parse(json("{\"presentation\":{\"hand\":{}}}")));
    }

    @Test
    void aResourceReloadDropsTheModelsAndEveryCacheBuiltFromThem() {
        // Models are keyed by the creature's entity id, not by the carcass item's id.
        ResourceLocation bear = new ResourceLocation("alexsmobs", "grizzly_bear");
        CarcassModels.Handle before = CarcassModels.get(bear);
        // Rendering the item fills the metrics cache, so the reload below has something to clear.
        item("grizzly_bear_carcass", "gui");
        assertTrue(CarcassPresentation.cachedMetrics() > 0);
        // The one-element array lets the lambda count calls.
        int[] cleared = {0};
        CarcassModels.addClearListener(() -> cleared[0]++);
        // A reload with an empty resource manager is enough to drop every cache.
        CarcassModels.RELOAD.reload(new MultiPackResourceManager(Map.of()));
        // The listener fires exactly once per reload.
        assertEquals(1, cleared[0]);
        assertEquals(0, CarcassPresentation.cachedMetrics());
        // After the reload, get builds a new handle instead of returning the old one.
        assertNotSame(before, CarcassModels.get(bear));
    }

    private static com.google.gson.JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
