package com.selradex.alexsbutchery.data;

import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;
import com.selradex.alexsbutchery.registry.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Item tags: the creatures' drops that carcasses replace, and items joining the providers' tags. */
final class ModItemTags extends TagsProvider<Item> {

    ModItemTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
        super(output, Registries.f_256913_, lookup, "alexsbutchery", helper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        TagAppender<Item> replaced = m_206424_(ModTags.Items.REPLACED_BY_CARCASS);
        for (MobDef def : MobDefs.all()) {
            def.replacedDrops().forEach(replaced::m_176841_);
        }
        // Other mods' items: optional entries, so a tag loads whether or not the provider is there.
        for (CompatDefs.TagJoin join : CompatDefs.tagJoins()) {
            m_206424_(TagKey.m_203882_(Registries.f_256913_, join.tag())).m_176841_(join.item());
        }
    }
}
