package com.selradex.alexsbutchery.advancement;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Criterion {@code alexsbutchery:butchering}: a player completed a butchering action, optionally
 * on one creature and of one kind.
 */
public class ButcheringTrigger extends SimpleCriterionTrigger<ButcheringTrigger.Instance> {
    static final ResourceLocation ID = AlexsButchery.id("butchering");
    public static final ButcheringTrigger INSTANCE = new ButcheringTrigger();

    public enum Action { HEAD, PLUCK, SKIN, CUT_1, CUT_2, CUT_3 }

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    public void trigger(ServerPlayer player, MobDef def, Action action) {
        m_66234_(player, instance -> instance.matches(def, action));
    }

    /** Null parts match anything. */
    public static class Instance extends AbstractCriterionTriggerInstance {
        @Nullable
        private final ResourceLocation creature;
        @Nullable
        private final Action action;

        public Instance(@Nullable ResourceLocation creature, @Nullable Action action) {
            super(ID);
            this.creature = creature;
            this.action = action;
        }

        boolean matches(MobDef def, Action done) {
            return (creature == null || creature.equals(def.entity())) && (action == null || action == done);
        }
    }
}
