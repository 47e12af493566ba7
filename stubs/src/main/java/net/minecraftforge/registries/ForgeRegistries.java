// Stand-in for Forge: views over the vanilla built-in registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only these five registries are given, each a thin view that forwards to the built-in vanilla
 * registry.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = view(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = view(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = view(BuiltInRegistries.f_257049_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = view(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = view(BuiltInRegistries.f_256769_);

    private static <V> IForgeRegistry<V> view(Registry<V> registry) {
        return new IForgeRegistry<>() {
            @Override public ResourceKey<? extends Registry<V>> getRegistryKey() { return registry.m_123023_(); }

            @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }

            @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }

            @Override public boolean containsKey(ResourceLocation key) { return registry.m_7804_(key); }
        };
    }
}
