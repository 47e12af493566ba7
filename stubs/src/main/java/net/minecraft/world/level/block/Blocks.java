// Stand-in for Minecraft: the vanilla blocks the mod and the host name, registered on class init.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_280170_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));

    private static Block register(String name, Block block) { return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation(name), block); }

    // Forces registration (stub-internal).
    public static void init() {
    }
}
