/*
 * Implements a custom loot pool entry that turns an (entity, group, stage) key into item drops.
 * Each roll fetches the CompatState published for the context's server and walks that key's
 * resolution chain. The first provided choice that selects an item from the carcass's stored mob
 * data is emitted in stack-sized chunks, up to a fixed cap. If a native choice comes first, or the
 * chain ends, the fallback table is rolled instead. The nested serializer maps the four key fields
 * to and from loot-table JSON.
 */
package com.selradex.alexsbutchery.compat;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.compat.profile.GroupSpec;
import com.selradex.alexsbutchery.compat.profile.ProfileCodec;
import com.selradex.alexsbutchery.registry.ModLootEntries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataId;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * The loot-pool singleton entry that realizes profiled yields. At roll time it resolves
 * the group/stage's provider chain against the live {@link CompatState} and emits the
 * first provided item that selects for the carcass, or rolls {@code fallback}, the
 * group's native table, when nothing resolves.
 */
public final class CompatYieldEntry extends LootPoolSingletonContainer {

    /** Upper bound on the items emitted by one roll. */
    static final int MAX_EMITTED = 576;

    /**
     * These fields form the lookup key into CompatState resolutions plus the table rolled when no
     * provided choice yields an item; the serializer writes all four back out.
     */
    final ResourceLocation entity;
    final String group;
    final String stage;
    final ResourceLocation fallback;

    CompatYieldEntry(ResourceLocation entity, String group, String stage,
                     ResourceLocation fallback, int weight, int quality,
                     LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.entity = entity;
        this.group = group;
        this.stage = stage;
        this.fallback = fallback;
    }

    /**
     * Builder factory for tables built in code; the builder supplies weight, quality, conditions
     * and functions, which pass straight through to the constructor.
     */
    public static LootPoolSingletonContainer.Builder<?> yieldOf(ResourceLocation entity,
                                                                String group, String stage,
                                                                ResourceLocation fallback) {
        return m_79687_((weight, quality, conditions, functions) ->
                new CompatYieldEntry(entity, group, stage, fallback, weight, quality,
                        conditions, functions));
    }

    public ResourceLocation entity() { return entity; }

    public String group() { return group; }

    public String stage() { return stage; }

    public ResourceLocation fallback() { return fallback; }

    @Override
    public LootPoolEntryType m_6751_() {
        return ModLootEntries.COMPAT_YIELD.get();
    }

    @Override
    protected void m_6948_(Consumer<ItemStack> output, LootContext context) {
        // No published state for this server degrades to the native table.
        CompatState state = CompatState.get(context.m_78952_().m_7654_());
        // With no state, or no entry for the key, NATIVE_ONLY makes the loop below break on its
        // first choice and roll the fallback table.
        CompatState.Resolution resolution = state == null
                ? CompatState.NATIVE_ONLY
                : state.resolution(entity, group, stage);

        // Without a carcass block entity the snapshot is an empty tag, so conditional choices
        // select nothing and only choices with a fixed item can emit.
        CompoundTag snapshot = context.m_78953_(LootContextParams.f_81462_)
                instanceof CarcassBlockEntity carcass ? carcass.mobData() : new CompoundTag();

        for (CompatState.Choice choice : resolution.chain()) {
            if (!(choice instanceof CompatState.Provided provided)) {
                // A native layer ends the provider chain.
                break;
            }
            Item item = provided.select(snapshot);
            // A conditional choice whose variant tag is missing or unmapped hands over to the next
            // layer rather than ending the chain.
            if (item == null) continue;
            // In NATIVE_GROUP mode the fallback table is rolled only to count its output, and the
            // provider's item is emitted in that amount; otherwise the spec's count for this stage
            // is rolled with the context's random source.
            int count = provided.spec().countMode() == GroupSpec.CountMode.NATIVE_GROUP
                    ? nativeTotal(context)
                    : provided.spec().counts().get(stage).roll(context.m_230907_());
            emit(output, item, count);
            // Only the first selecting choice emits; later layers are never consulted.
            return;
        }
        rollNative(context, output);
    }

    /**
     * Looks up the fallback id through the context and rolls that table straight into output.
     */
    private void rollNative(LootContext context, Consumer<ItemStack> output) {
        context.m_278643_().m_278676_(fallback).m_79131_(context, output);
    }

    /**
     * Sums the counts of every stack the fallback roll produced and then discards those stacks;
     * stacks of 3 and 2 give 5, and an empty roll gives 0, which emits nothing.
     */
    private int nativeTotal(LootContext context) {
        List<ItemStack> stacks = new ArrayList<>();
        rollNative(context, stacks::add);
        int total = 0;
        for (ItemStack stack : stacks) {
            total += stack.m_41613_();
        }
        return total;
    }

    private static void emit(Consumer<ItemStack> output, Item item, int count) {
        // Clamps the count to 0..MAX_EMITTED: a negative count emits nothing, and 1000 becomes
        // 576.
        int remaining = Math.min(Math.max(count, 0), MAX_EMITTED);
        // Chunk at the stack's own max size.
        int stackSize = Math.max(1, new ItemStack(item).m_41741_());
        while (remaining > 0) {
            // For an item that stacks to 64 with 200 requested, this yields 64, 64, 64 and 8.
            int n = Math.min(remaining, stackSize);
            output.accept(new ItemStack(item, n));
            remaining -= n;
        }
    }

    /**
     * Datapack validation: reports a recursive or unknown {@code fallback} table at
     * resource load.
     */
    @Override
    public void m_6165_(ValidationContext context) {
        // Base validation covers this entry's own conditions and functions first.
        super.m_6165_(context);
        LootDataId<LootTable> id = new LootDataId<>(LootDataType.f_278413_, fallback);
        // A fallback id already on the current validation path would recurse when rolled, so it is
        // reported and not descended into.
        if (context.m_278820_(id)) {
            context.m_79357_("Table " + fallback + " is recursively called");
        } else {
            // Otherwise the fallback table is validated under a child context whose path records
            // this hop, or an error is reported when no table has that id.
            context.m_278720_().m_278739_(id).ifPresentOrElse(
                    table -> table.m_79136_(
                            context.m_278632_("->{" + fallback + "}", id)),
                    () -> context.m_79357_(
                            "Unknown compat_yield fallback table " + fallback));
        }
    }

    public static final class Serializer
            extends LootPoolSingletonContainer.Serializer<CompatYieldEntry> {
        @Override
        public void m_7219_(JsonObject json, CompatYieldEntry entry, JsonSerializationContext ctx) {
            // Adds the four key fields next to the base weight, quality, conditions and functions.
            super.m_7219_(json, entry, ctx);
            json.addProperty("entity", entry.entity.toString());
            json.addProperty("group", entry.group);
            json.addProperty("stage", entry.stage);
            json.addProperty("fallback", entry.fallback.toString());
        }

        @Override
        protected CompatYieldEntry m_7267_(JsonObject json, JsonDeserializationContext ctx,
                                           int weight, int quality,
                                           LootItemCondition[] conditions,
                                           LootItemFunction[] functions) {
            // Stage is checked against ProfileCodec.STAGES before the other fields are read, so an
            // unknown stage fails the table load with a JSON syntax error.
            String stage = GsonHelper.m_13906_(json, "stage");
            if (!ProfileCodec.STAGES.contains(stage)) {
                throw new JsonSyntaxException("Unknown butchering stage " + stage);
            }
            // Entity and fallback are parsed as resource locations; group is taken as written and
            // is not checked here.
            return new CompatYieldEntry(
                    new ResourceLocation(GsonHelper.m_13906_(json, "entity")),
                    GsonHelper.m_13906_(json, "group"),
                    stage,
                    new ResourceLocation(GsonHelper.m_13906_(json, "fallback")),
                    weight, quality, conditions, functions);
        }
    }
}
