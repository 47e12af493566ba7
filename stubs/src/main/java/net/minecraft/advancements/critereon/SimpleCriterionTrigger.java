// Stand-in for Minecraft: a criterion trigger; its instances listen per player, and a firing that passes one runs its listener once.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> {
    private final Map<ServerPlayer, Map<T, Runnable>> listeners = new WeakHashMap<>();

    public abstract ResourceLocation m_7295_();

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    // The stand-in reads no "player" conditions: every player passes.
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        return m_7214_(json, ContextAwarePredicate.f_285567_, context);
    }

    // Runs done when a firing for the player passes the instance (stub-internal).
    public void listen(ServerPlayer player, T instance, Runnable done) {
        listeners.computeIfAbsent(player, p -> new LinkedHashMap<>()).put(instance, done);
    }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        Map<T, Runnable> waiting = listeners.getOrDefault(player, Map.of());
        List<T> passed = waiting.keySet().stream().filter(test).toList();
        passed.forEach(instance -> waiting.remove(instance).run());
    }
}
