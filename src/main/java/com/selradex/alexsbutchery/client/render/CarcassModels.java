package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The creatures' own models, taken from the renderers the game registered for them. A client
 * resource reload drops them with every cache built from them.
 */
public final class CarcassModels {
    /** An empty entry marks a creature without a Citadel model. */
    private static final Map<ResourceLocation, Optional<Handle>> HANDLES = new HashMap<>();
    private static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();

    public static final PreparableReloadListener RELOAD = new SimplePreparableReloadListener<Void>() {
        @Override protected Void m_5944_(ResourceManager manager, ProfilerFiller profiler) {
            return null;
        }

        @Override protected void m_5787_(Void nothing, ResourceManager manager, ProfilerFiller profiler) {
            clear();
        }
    };

    /** Null without a client level to make the creature in, or when it has no model to draw. */
    @Nullable public static Handle get(ResourceLocation entity) {
        Optional<Handle> known = HANDLES.get(entity);
        if (known == null) {
            Level level = Minecraft.m_91087_().f_91073_;
            // Not remembered: the creature is looked up again once there is a level.
            if (level == null) return null;
            known = Optional.ofNullable(create(entity, level));
            HANDLES.put(entity, known);
        }
        return known.orElse(null);
    }

    public static void addClearListener(Runnable listener) {
        LISTENERS.add(listener);
    }

    static void clear() {
        HANDLES.clear();
        CarcassPresentation.clear();
        CarcassVisualState.clear();
        HeadPose.clear();
        CarcassScene.clear();
        LISTENERS.forEach(Runnable::run);
    }

    @SuppressWarnings("unchecked")
    @Nullable private static Handle create(ResourceLocation id, Level level) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
        Entity sample = type == null ? null : type.m_20615_(level);
        if (sample == null) return null;
        EntityRenderer<?> renderer = Minecraft.m_91087_().m_91290_().m_114382_(sample);
        if (!(renderer instanceof LivingEntityRenderer<?, ?> living)
                || !(living.m_7200_() instanceof AdvancedEntityModel<?> model)) return null;
        return new Handle(type, level, (EntityRenderer<Entity>) renderer, model);
    }

    /** One creature's model. The model is shared with its renderer, so every pose is restored. */
    public static final class Handle {
        private final EntityType<?> type;
        private final Level level;
        private final EntityRenderer<Entity> renderer;
        private final AdvancedEntityModel<?> model;
        private final Map<String, ModelParts.Part> parts;
        private final Map<CompoundTag, Shape> shapes = new LinkedHashMap<>(16, 0.75F, true) {
            @Override protected boolean removeEldestEntry(Map.Entry<CompoundTag, Shape> entry) {
                return size() > 64;
            }
        };

        private Handle(EntityType<?> type, Level level, EntityRenderer<Entity> renderer, AdvancedEntityModel<?> model) {
            this.type = type;
            this.level = level;
            this.renderer = renderer;
            this.model = model;
            this.parts = ModelParts.parts(model);
        }

        /**
         * The model as the creature with this data looks at rest: its texture, scale, and the pose
         * and visible parts its model gives it.
         */
        @SuppressWarnings("unchecked")
        public Shape shape(CompoundTag mobData) {
            Shape shape = shapes.get(mobData);
            if (shape != null) return shape;
            Entity entity = type.m_20615_(level);
            entity.m_20258_(mobData);
            Runnable restore = ModelParts.save(parts.values());
            try {
                ((EntityModel<Entity>) model).m_6973_(entity, 0, 0, 0, 0, 0);
                shape = new Shape(model, renderer.m_5478_(entity),
                        entity instanceof LivingEntity living ? living.m_6134_() : 1F,
                        ModelParts.snapshot(parts.values()), parts);
            } finally {
                restore.run();
            }
            shapes.put(mobData.m_6426_(), shape);
            return shape;
        }

        /** Puts the shared model into the shape's pose; visibility is CubeVisibility's. */
        public void pose(Shape shape) {
            ModelParts.apply(shape.parts().values(), shape.snapshot(), false);
        }
    }

    /** {@code snapshot} is the pose and visibility of {@code parts}, in their order. */
    public record Shape(AdvancedEntityModel<?> model, ResourceLocation texture, float scale,
            List<Float> snapshot, Map<String, ModelParts.Part> parts) {}

    private CarcassModels() {}
}
