package com.selradex.alexsbutchery.data;

import com.selradex.alexsbutchery.butcher.PortableCarcass;
import com.selradex.alexsbutchery.registry.ModBlocks;

import java.util.function.BiConsumer;

import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.CopyNbtFunction;
import net.minecraft.world.level.storage.loot.providers.nbt.ContextNbtProvider;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.registries.RegistryObject;

/** Block loot of the mod's blocks: each drops its own item, keeping its data. */
final class ModBlockLoot implements LootTableSubProvider {

    /** Copies the block entity's MobData to BlockEntityTag.MobData, where items keep it. */
    static CopyNbtFunction.Builder copyMobData() {
        return CopyNbtFunction.m_165180_(ContextNbtProvider.f_165562_).m_80279_("MobData", "BlockEntityTag.MobData");
    }

    @Override
    public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> out) {
        for (RegistryObject<Block> block : ModBlocks.BLOCKS.getEntries()) {
            out.accept(block.get().m_60589_(), table(block.get()));
        }
    }

    private static LootTable.Builder table(Block block) {
        CopyNbtFunction.Builder copy = copyMobData();
        // A carcass also keeps its bleeding and acid; PortableCarcass decodes them on placement.
        PortableCarcass.PROCESS_FIELDS.forEach(field -> copy.m_80279_(field, "BlockEntityTag." + field));
        return LootTable.m_79147_().m_79161_(LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_(block).m_79078_(copy)));
    }
}
