/*
 * Decides whether a loot entry applies by reading one boolean flag from the mob data of the
 * carcass block entity in the loot context. The flag is compared against the stored `unless`
 * value, and `Serializer` writes and reads the same two fields (`key` and `unless`) as JSON
 * properties.
 */
package com.selradex.alexsbutchery.butcher;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.registry.ModLootEntries;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/** Gates a loot entry on a boolean flag in the carcass's mob data. */
public record MobDataCondition(String key, boolean unless) implements LootItemCondition {

    public static LootItemCondition.Builder unless(String key, boolean value) {
        // The second argument becomes the `unless` field, so `unless("x", true)` builds a
        // condition that passes only while flag `x` is false or absent.
        return () -> new MobDataCondition(key, value);
    }

    @Override
    public LootItemConditionType m_7940_() {
        return ModLootEntries.MOB_DATA.get();
    }

    @Override
    public boolean test(LootContext ctx) {
        // Any other block entity, or none at all, leaves `md` null.
        CompoundTag md = ctx.m_78953_(LootContextParams.f_81462_) instanceof CarcassBlockEntity c ? c.mobData() : null;
        // Missing data or a non-numeric entry lets the entry through, so the condition only ever
        // blocks when the flag is really stored.
        if (md == null || !md.m_128425_(key, Tag.TAG_ANY_NUMERIC)) return true;
        // With `unless` false, a stored 1 passes and a stored 0 blocks; with `unless` true, the
        // result is reversed.
        return md.m_128471_(key) != unless;
    }

    public static final class Serializer implements net.minecraft.world.level.storage.loot.Serializer<MobDataCondition> {
        @Override
        public void m_6170_(JsonObject json, MobDataCondition c, JsonSerializationContext ctx) {
            json.addProperty("key", c.key);
            json.addProperty("unless", c.unless);
        }

        @Override
        public MobDataCondition m_7561_(JsonObject json, JsonDeserializationContext ctx) {
            return new MobDataCondition(GsonHelper.m_13906_(json, "key"), GsonHelper.m_13912_(json, "unless"));
        }
    }
}
