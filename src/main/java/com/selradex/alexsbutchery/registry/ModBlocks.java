/*
 * For each species in MobDefs order, registers the blocks its blood and flags call for, and
 * records them per species. The static block runs when the class loads, but each block constructor
 * runs only when the deferred register invokes its supplier during registration.
 */
package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.block.CarcassBlock;
import com.selradex.alexsbutchery.block.DrainedCarcassBlock;
import com.selradex.alexsbutchery.block.HeadBlock;
import com.selradex.alexsbutchery.block.HeadMountBlock;
import com.selradex.alexsbutchery.block.RugBlock;
import com.selradex.alexsbutchery.block.SkeletonBlock;
import com.selradex.alexsbutchery.block.StagedCarcassBlock;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/** The blocks of every species. */
public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "alexsbutchery");

    /**
     * One species' blocks. A bleeding species' carcass is a CarcassBlock that drains into its
     * drained block; any other species' carcass is a StagedCarcassBlock and it has no drained block.
     */
    public record Entries(MobDef def, RegistryObject<Block> carcass, @Nullable RegistryObject<Block> drained,
                          @Nullable RegistryObject<Block> head, @Nullable RegistryObject<Block> skeleton,
                          @Nullable RegistryObject<Block> rug, @Nullable RegistryObject<Block> mount) {}

    /**
     * Keyed by the MobDef instances from MobDefs.all, in that order.
     */
    private static final Map<MobDef, Entries> ENTRIES = new LinkedHashMap<>();

    static {
        // A bleeding species flagged hook head rug bones organs, such as grizzly_bear, gets all
        // six blocks; mantis_shrimp, with no blood and only small, gets a staged carcass and five
        // nulls.
        for (MobDef d : MobDefs.all()) {
            ENTRIES.put(d, new Entries(d,
                    block(d.id() + "_carcass", true, () -> d.bleeds() ? new CarcassBlock(d) : new StagedCarcassBlock(d)),
                    block(d.id() + "_drained_carcass", d.bleeds(), () -> new DrainedCarcassBlock(d)),
                    block(d.id() + "_head", d.has("head"), () -> new HeadBlock(d)),
                    block(d.id() + "_skeleton", d.has("bones"), () -> new SkeletonBlock(d)),
                    block(d.id() + "_rug", d.has("rug"), () -> new RugBlock(d)),
                    block(d.id() + "_mount", d.has("head"), () -> new HeadMountBlock(d))));
        }
    }

    @Nullable
    private static RegistryObject<Block> block(String name, boolean present, Supplier<Block> block) {
        // When absent, nothing is registered and the Entries field is null, which ModItems.block
        // checks before registering an item.
        return present ? BLOCKS.register(name, block) : null;
    }

    public static Entries of(MobDef def) {
        // Null for a MobDef that was not in MobDefs.all when this class loaded.
        return ENTRIES.get(def);
    }

    public static Iterable<Entries> all() {
        return ENTRIES.values();
    }

    private ModBlocks() {
    }
}
