/*
 * Mod entry point. The constructor attaches the mod's deferred registers for blocks, items,
 * creative tabs, block entities, loot entries and conditions, and recipe serializers to the mod
 * event bus, and registers the server and client config specs. The network channels and the
 * butchering advancement trigger wait for common setup. id builds resource locations in the mod's
 * namespace for the other classes.
 */
package com.selradex.alexsbutchery;

import com.selradex.alexsbutchery.advancement.ButcheringTrigger;
import com.selradex.alexsbutchery.butcher.CarcassPolicyNetwork;
import com.selradex.alexsbutchery.compat.CompatNetwork;
import com.selradex.alexsbutchery.config.ClientConfig;
import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.registry.ModBlockEntities;
import com.selradex.alexsbutchery.registry.ModBlocks;
import com.selradex.alexsbutchery.registry.ModItems;
import com.selradex.alexsbutchery.registry.ModLootEntries;
import com.selradex.alexsbutchery.registry.ModRecipeSerializers;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod: its registers, configs, network channels and advancement trigger. */
@Mod("alexsbutchery")
public final class AlexsButchery {
    public static final Logger LOGGER = LoggerFactory.getLogger("alexsbutchery");

    public AlexsButchery() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModItems.TABS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModLootEntries.ENTRIES.register(bus);
        ModLootEntries.CONDITIONS.register(bus);
        ModRecipeSerializers.SERIALIZERS.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // enqueueWork runs the block on the main thread after the parallel setup stage, so both
        // channels and the shared trigger table are filled from one thread, once.
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> event.enqueueWork(() -> {
            CarcassPolicyNetwork.register();
            CompatNetwork.register();
            CriteriaTriggers.m_10595_(ButcheringTrigger.INSTANCE);
        }));
    }

    /**
     * For example, id("butchering") gives alexsbutchery:butchering, the criterion id that
     * ButcheringTrigger reports.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation("alexsbutchery", path);
    }
}
