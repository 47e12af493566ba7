/*
 * Declares the mod's tag keys, each named through AlexsButchery.id; a key only names a tag, and
 * its members come from the data pack tag files that are loaded.
 */
package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.AlexsButchery;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The mod's tags. */
public final class ModTags {
    public static final class Blocks {
        public static final TagKey<Block> CARCASS = tag("carcass");
        public static final TagKey<Block> CARCASS_NO_STATES = tag("carcass_no_states");
        public static final TagKey<Block> FLOOR_CARCASS = tag("floor_carcass");
        public static final TagKey<Block> SMALL_CARCASS = tag("small_carcass");
        public static final TagKey<Block> CLEAVER_ONLY_HINT = tag("cleaver_only_hint");
        public static final TagKey<Block> DRAINED_CARCASS = tag("drained_carcass");
        public static final TagKey<Block> HEADS = tag("heads");
        public static final TagKey<Block> SKELETONS = tag("skeletons");
        public static final TagKey<Block> RUGS = tag("rugs");

        /**
         * Builds a key in the block registry from a path passed to AlexsButchery.id.
         */
        private static TagKey<Block> tag(String path) {
            return TagKey.m_203882_(Registries.f_256747_, AlexsButchery.id(path));
        }
    }

    /**
     * An item tag, separate from MobDef.replacedDrops, which works out its list from drop
     * namespaces instead.
     */
    public static final class Items {
        /** The creatures' own drops that a carcass replaces. */
        public static final TagKey<Item> REPLACED_BY_CARCASS =
                TagKey.m_203882_(Registries.f_256913_, AlexsButchery.id("replaced_by_carcass"));
    }

    private ModTags() {
    }
}
