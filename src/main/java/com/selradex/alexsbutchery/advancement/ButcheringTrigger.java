/*
 * Advancement criterion that fires when server code reports a butchering action on a species. The
 * JSON conditions of an advancement are parsed into an Instance holding an optional creature id
 * and an optional Action. A call to trigger hands the species and action to each instance the
 * player is listening for, and matches decides which of them count.
 */
package com.selradex.alexsbutchery.advancement;

import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.MobDef;

import java.util.Locale;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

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

    /** Conditions: optional {@code creature} (an entity id) and {@code action} (an Action name, lower case). */
    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        // An absent key leaves the part null, so it matches any species; the id is compared with
        // def.entity().
        ResourceLocation creature = json.has("creature") ? new ResourceLocation(GsonHelper.m_13906_(json, "creature")) : null;
        // valueOf is strict: "cut_1" upper-cases to CUT_1, but an unknown name such as "cut1"
        // throws IllegalArgumentException.
        Action action = json.has("action") ? Action.valueOf(GsonHelper.m_13906_(json, "action").toUpperCase(Locale.ROOT)) : null;
        return new Instance(player, creature, action);
    }

    public void trigger(ServerPlayer player, MobDef def, Action action) {
        // The predicate runs once per listening instance of this player, and only the instances it
        // accepts count as met.
        m_66234_(player, instance -> instance.matches(def, action));
    }

    /** Null parts match anything. */
    public static class Instance extends AbstractCriterionTriggerInstance {
        @Nullable
        private final ResourceLocation creature;
        @Nullable
        private final Action action;

        public Instance(ContextAwarePredicate player, @Nullable ResourceLocation creature, @Nullable Action action) {
            super(ID, player);
            this.creature = creature;
            this.action = action;
        }

        boolean matches(MobDef def, Action done) {
            // Both parts must agree. An instance with no creature and action SKIN matches a SKIN
            // on any species; with both null, every call matches.
            return (creature == null || creature.equals(def.entity())) && (action == null || action == done);
        }
    }
}
