/*
 * Registers the mod's data providers on the mod event bus when Forge gathers data. One loot table
 * provider, two tag providers, the recipe writer and the compat profile writer each write files
 * from the generator's pack output.
 */
package com.selradex.alexsbutchery.data;

import java.util.List;
import java.util.Set;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The mod's data run: loot tables, tags, recipes and compat profiles. */
@Mod.EventBusSubscriber(modid = "alexsbutchery", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class DataGenerators {

    @SubscribeEvent
    public static void gather(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        // One loot table provider runs both sub-providers under the same context parameter set.
        // The empty set means no table is required to exist.
        generator.addProvider(true, new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(CarcassStageLoot::new, LootContextParamSets.f_81421_),
                new LootTableProvider.SubProviderEntry(ModBlockLoot::new, LootContextParamSets.f_81421_))));
        // The tag providers get the lookup provider future and the existing file helper from the
        // event.
        generator.addProvider(true, new ModBlockTags(output, event.getLookupProvider(), event.getExistingFileHelper()));
        generator.addProvider(true, new ModItemTags(output, event.getLookupProvider(), event.getExistingFileHelper()));
        // The recipe and profile writers need only the output root.
        generator.addProvider(true, new ModRecipes(output));
        generator.addProvider(true, new CompatProfileProvider(output));
    }

    private DataGenerators() {
    }
}
