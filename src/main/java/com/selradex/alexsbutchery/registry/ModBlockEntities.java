package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The one block entity type, shared by every block of the mod. */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "alexsbutchery");

    /** Every carcass, drained carcass, skeleton, head, mount and rug creates a CarcassBlockEntity. */
    public static final RegistryObject<BlockEntityType<CarcassBlockEntity>> CARCASS = BLOCK_ENTITIES.register("carcass",
            () -> BlockEntityType.Builder.m_155273_(CarcassBlockEntity::new,
                    ModBlocks.BLOCKS.getEntries().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    private ModBlockEntities() {
    }
}
