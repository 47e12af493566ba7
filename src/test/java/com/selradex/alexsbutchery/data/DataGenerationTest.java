/*
 * Loads the generated data from the class path through a host and checks it against the
 * definitions it came from. For every mob definition and every stage, the stage's loot table is
 * rolled once and the summed counts are compared with the listed drops. The loaded compat profiles
 * must match CompatDefs, and crafting a rug with a head must carry the head's mob data.
 */
package com.selradex.alexsbutchery.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.butcher.CarcassLoot;
import com.selradex.alexsbutchery.compat.CompatState;
import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.def.Drop;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;
import com.selradex.alexsbutchery.registry.ModBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The data run's output, as the server loads it from the class path. */
class DataGenerationTest {
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    @Test
    void everyStageTableRollsTheDropsItsMobDefListsAndTheProfilesLoad() {
        for (MobDef def : MobDefs.all()) {
            for (Map.Entry<String, List<Drop>> stage : def.drops().entrySet()) {
                Map<ResourceLocation, Integer> rolled = new HashMap<>();
                // One roll per stage, at a fixed position, with the carcass block's state and an
                // empty tool stack.
                for (ItemStack stack : CarcassLoot.roll(host.level(), def.stageTable(stage.getKey()), new BlockPos(0, 64, 0),
                        ModBlocks.of(def).carcass().get().m_49966_(), ItemStack.f_41583_, host.player(), null, 1)) {
                    // Stacks of the same item are summed, so a split drop still counts as one
                    // total.
                    rolled.merge(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), stack.m_41613_(), Integer::sum);
                }
                String where = def.id() + " " + stage.getKey() + " " + rolled;
                for (Drop drop : stage.getValue()) {
                    // An unrolled item counts as 0, so it fails any drop whose min is above 0.
                    int count = rolled.getOrDefault(drop.item(), 0);
                    assertTrue(count >= drop.min() && count <= drop.max(), where);
                }
                // Every rolled item must be one the stage lists. Together with the loop above, the
                // table rolls nothing extra.
                assertTrue(stage.getValue().stream().map(Drop::item).toList().containsAll(rolled.keySet()), where);
            }
        }
        assertEquals(CompatDefs.profiles().keySet(), CompatState.get(host.server()).profiles().profiles().keySet());
    }

    @Test
    void aRugCraftedWithAHeadTakesTheHeadsMobData() {
        // Nine slots in row order, with "-" for an empty slot: the head in the top middle, and
        // three bison furs across the middle row.
        String out = host.run("craft - alexsbutchery:bison_head{BlockEntityTag:{MobData:{Age:4}}} - "
                + "alexsmobs:bison_fur alexsmobs:bison_fur alexsmobs:bison_fur - - -");
        assertTrue(out.startsWith("Crafted 1 alexsbutchery:bison_rug {BlockEntityTag:{MobData:{Age:4}"), out);
    }
}
