// Stand-in for Minecraft: the built-in registries, in vanilla registration order; Block and Item default to air.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import org.jetbrains.annotations.Nullable;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Block> f_256975_ = make(Registries.f_256747_, "air");
    /**
     * Has no default id here, unlike Minecraft, whose entity type registry defaults to pig.
     */
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_, null);
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, "air");
    public static final Registry<BlockEntityType<?>> f_257049_ = make(Registries.f_256922_, null);
    public static final Registry<RecipeType<?>> f_256990_ = make(Registries.f_256954_, null);
    public static final Registry<RecipeSerializer<?>> f_256769_ = make(Registries.f_256764_, null);
    public static final Registry<LootPoolEntryType> f_256868_ = make(Registries.f_257032_, null);
    public static final Registry<LootItemFunctionType> f_256869_ = make(Registries.f_256791_, null);
    public static final Registry<LootItemConditionType> f_256909_ = make(Registries.f_256976_, null);
    public static final Registry<CreativeModeTab> f_279662_ = make(Registries.f_279569_, null);

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key, @Nullable String defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.put(key, registry);
        return registry;
    }

    /**
     * byKey and all are not in Minecraft's class, which lists its registries through a registry of
     * registries.
     */
    @Nullable
    public static Registry<?> byKey(ResourceKey<?> key) { return ALL.get(key); }

    public static Collection<Registry<?>> all() { return ALL.values(); }
}
