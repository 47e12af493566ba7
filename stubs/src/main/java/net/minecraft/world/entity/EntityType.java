// Stand-in for Minecraft: an entity kind with its factory, size, description id and loot table.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = register("item", ItemEntity::new, 0.25f, 0.25f);
    public static final EntityType<Player> f_20532_ = register("player", null, 0.6f, 1.8f);

    @Nullable
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    // Stub-internal: the host registers other mods' creatures through this.
    public EntityType(@Nullable EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, float w, float h) {
        return Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation(name), new EntityType<>(factory, w, h));
    }

    /**
     * Returns null here only for a type without a factory; the game also returns null when the
     * type's feature flags are not enabled in the level, which is not checked here.
     */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.f_256780_.m_7981_(type); }


    // Namespace:entities/path.
    public ResourceLocation m_20677_() {
        ResourceLocation id = m_20613_(this);
        return new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    @Override
    public String toString() { return String.valueOf(m_20613_(this)); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
