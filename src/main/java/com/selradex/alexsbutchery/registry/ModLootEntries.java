/*
 * Holds two deferred registers in the alexsbutchery namespace, one for loot pool entry types and
 * one for loot condition types; each register has to be attached to the mod event bus before its
 * objects exist.
 */
package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.butcher.MobDataCondition;
import com.selradex.alexsbutchery.compat.CompatYieldEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootEntries {
    public static final DeferredRegister<LootPoolEntryType> ENTRIES =
            DeferredRegister.create(Registries.f_257032_, "alexsbutchery");
    /**
     * Loot tables name this entry alexsbutchery:compat_yield, and its JSON is handled by
     * CompatYieldEntry.Serializer.
     */
    public static final RegistryObject<LootPoolEntryType> COMPAT_YIELD = ENTRIES.register("compat_yield",
            () -> new LootPoolEntryType(new CompatYieldEntry.Serializer()));

    public static final DeferredRegister<LootItemConditionType> CONDITIONS =
            DeferredRegister.create(Registries.f_256976_, "alexsbutchery");
    /**
     * Conditions named alexsbutchery:mob_data are read and written by MobDataCondition.Serializer.
     */
    public static final RegistryObject<LootItemConditionType> MOB_DATA = CONDITIONS.register("mob_data",
            () -> new LootItemConditionType(new MobDataCondition.Serializer()));

    private ModLootEntries() {}
}
