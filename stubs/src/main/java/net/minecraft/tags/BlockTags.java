// Stand-in for Minecraft: vanilla block tags that callers name.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_215836_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("dampens_vibrations"));
}
