package com.selradex.alexsbutchery.def;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.compat.profile.CompatProfile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The creature table against what the compat data and the loot generation need of it. */
class MobDefsTest {

    @Test
    void everyCreatureResolvesBothWaysAndEveryTableIdIsItsOwn() {
        // CompatDefs checks its 24 profiles against the creatures' groups and our items as it loads.
        assertEquals(24, CompatDefs.profiles().size());
        // Each profiled group has native drops at every stage the profile counts for.
        for (CompatProfile profile : CompatDefs.profiles().values()) {
            MobDef def = MobDefs.byEntityId(profile.entity());
            profile.groups().forEach((group, spec) -> assertTrue(!def.stagesOf(group).isEmpty()
                    && def.stagesOf(group).containsAll(spec.coveredStages()), def.id() + " " + group));
        }
        assertEquals(22, MobDefs.all().size());
        Set<ResourceLocation> tables = new HashSet<>();
        for (MobDef def : MobDefs.all()) {
            assertSame(def, MobDefs.byEntityId(def.entity()));
            assertSame(def, MobDefs.byId(def.id()));
            for (String stage : def.drops().keySet()) {
                assertTrue(tables.add(def.stageTable(stage)));
                for (String group : def.groups()) assertTrue(tables.add(def.nativeGroupTable(stage, group)));
            }
        }
        assertEquals(Set.of("meat", "shell"), Set.copyOf(MobDefs.byId("terrapin").groups()));
        // A carcass replaces exactly the creature's own drops that butchering yields.
        Set<ResourceLocation> replaced = new HashSet<>();
        MobDefs.byId("bison").replacedDrops().forEach(replaced::add);
        assertEquals(Set.of(new ResourceLocation("alexsmobs", "bison_fur")), replaced);
    }
}
