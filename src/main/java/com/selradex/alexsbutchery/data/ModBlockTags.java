/*
 * Generates block tag data for the "alexsbutchery" namespace. It walks every entry from
 * ModBlocks.all() and puts each entry's carcass, drained carcass, head, skeleton and rug blocks
 * into tags chosen from its MobDef flags. Optional blocks that are null skip their tags.
 */
package com.selradex.alexsbutchery.data;

import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.SkinStep;
import com.selradex.alexsbutchery.registry.ModBlocks;
import com.selradex.alexsbutchery.registry.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

final class ModBlockTags extends BlockTagsProvider {

    ModBlockTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
        super(output, lookup, "alexsbutchery", helper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        for (ModBlocks.Entries e : ModBlocks.all()) {
            MobDef def = e.def();
            if (def.canBleedOnGround()) {
                // Ground-bleeding mobs get the no-states and floor carcass tags in place of
                // CARCASS, so each carcass lands in exactly one of CARCASS or FLOOR_CARCASS.
                m_206424_(ModTags.Blocks.CARCASS_NO_STATES).m_255245_(e.carcass().get());
                m_206424_(ModTags.Blocks.FLOOR_CARCASS).m_255245_(e.carcass().get());
            } else {
                m_206424_(ModTags.Blocks.CARCASS).m_255245_(e.carcass().get());
                // SMALL_CARCASS is only reached on the non-floor branch, so a small mob that
                // bleeds on the ground stays out of it.
                if (def.small()) {
                    m_206424_(ModTags.Blocks.SMALL_CARCASS).m_255245_(e.carcass().get());
                }
            }
            if (!def.bleeds()) {
                m_206424_(ModTags.Blocks.CLEAVER_ONLY_HINT).m_255245_(e.carcass().get());
            }
            if (e.drained() != null) {
                m_206424_(ModTags.Blocks.DRAINED_CARCASS).m_255245_(e.drained().get());
                // A drained carcass also gets the cleaver-only hint when its mob has no skin step.
                if (def.skin() == SkinStep.NONE) {
                    m_206424_(ModTags.Blocks.CLEAVER_ONLY_HINT).m_255245_(e.drained().get());
                }
            }
            if (e.head() != null) {
                m_206424_(ModTags.Blocks.HEADS).m_255245_(e.head().get());
            }
            if (e.skeleton() != null) {
                m_206424_(ModTags.Blocks.SKELETONS).m_255245_(e.skeleton().get());
            }
            if (e.rug() != null) {
                m_206424_(ModTags.Blocks.RUGS).m_255245_(e.rug().get());
                // Rugs go into RUGS and also into a vanilla tag from BlockTags.
                m_206424_(BlockTags.f_215836_).m_255245_(e.rug().get());
            }
        }
    }
}
