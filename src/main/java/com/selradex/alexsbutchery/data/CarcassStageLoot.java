/*
 * Builds loot tables from every mob definition's per-stage drop lists. For each stage, each
 * ungrouped drop becomes its own pool in the stage table. The first drop seen for a group instead
 * adds a single-roll pool holding a compat yield entry, and a separate fallback table is written
 * from all of that group's drops. Later drops of the same group add nothing more, since the
 * fallback already covers them. The pool helper throws on an unknown item, so one bad item id
 * stops generation.
 */
package com.selradex.alexsbutchery.data;

import com.selradex.alexsbutchery.butcher.MobDataCondition;
import com.selradex.alexsbutchery.compat.CompatYieldEntry;
import com.selradex.alexsbutchery.def.Drop;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns the {@link MobDefs} drop data into loot tables: one table per
 * (mob, stage) plus one fallback table per compat group, with a compat yield
 * entry in the stage table pointing at that fallback.
 */
final class CarcassStageLoot implements LootTableSubProvider {

    @Override
    public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> out) {
        for (MobDef d : MobDefs.all()) {
            for (Map.Entry<String, List<Drop>> stage : d.drops().entrySet()) {
                LootTable.Builder table = LootTable.m_79147_();
                // Reset for every stage, so a group name reused in another stage gets its own
                // yield pool and fallback table; add returns false on a repeat, which is what
                // skips later members.
                Set<String> emittedGroups = new HashSet<>();
                for (Drop drop : stage.getValue()) {
                    if (drop.group() == null) {
                        table.m_79161_(pool(d, stage.getKey(), drop));
                    } else if (emittedGroups.add(drop.group())) {
                        // The yield entry and the fallback table share this id, so the entry
                        // points at exactly the table written below.
                        ResourceLocation fallback = d.nativeGroupTable(stage.getKey(), drop.group());
                        table.m_79161_(LootPool.m_79043_()
                                .m_165133_(ConstantValue.m_165692_(1.0f))
                                .m_79076_(CompatYieldEntry.yieldOf(d.entity(), drop.group(), stage.getKey(), fallback)));
                        LootTable.Builder fallbackTable = LootTable.m_79147_();
                        // Members come from groupDrops rather than the current stage list, so the
                        // fallback holds the whole group no matter where its drops sit in the
                        // list.
                        for (Drop member : d.groupDrops(stage.getKey(), drop.group())) {
                            fallbackTable.m_79161_(pool(d, stage.getKey(), member));
                        }
                        out.accept(fallback, fallbackTable);
                    }
                }
                // Written once per stage after its fallbacks; if every drop was grouped the table
                // holds only yield pools, and an empty drop list still yields an empty table.
                out.accept(d.stageTable(stage.getKey()), table);
            }
        }
    }

    /** One Drop's pool; the chance condition is added before the needs condition. */
    private static LootPool.Builder pool(MobDef d, String stage, Drop drop) {
        Item item = ForgeRegistries.ITEMS.getValue(drop.item());
        // Both a missing registry entry and the Items constant it is compared against count as
        // unknown.
        if (item == null || item == Items.f_41852_) {
            throw new IllegalStateException(d.id() + "/" + stage + ": unknown item " + drop.item());
        }
        LootPoolSingletonContainer.Builder<?> entry = LootItem.m_79579_(item);
        // Equal bounds give a fixed count, e.g. min 2 and max 2 always drops 2; min 1 and max 3
        // draws a uniform value between 1 and 3.
        entry.m_79078_(drop.min() == drop.max()
                ? SetItemCountFunction.m_165412_(ConstantValue.m_165692_(drop.min()))
                : SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(drop.min(), drop.max())));
        // Only the mob's head item gets the copy function from ModBlockLoot.
        if (drop.item().equals(d.headId())) {
            entry.m_79078_(ModBlockLoot.copyMobData());
        }
        LootPool.Builder pool = LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(entry);
        // A chance of 1 or more adds no condition; 0.25 adds a 25% random chance check.
        if (drop.chance() < 1f) {
            pool.m_79080_(LootItemRandomChanceCondition.m_81927_(drop.chance()));
        }
        if (drop.needs() != null) {
            pool.m_79080_(MobDataCondition.unless(drop.needs(), false));
        }
        return pool;
    }
}
