// Stand-in for Minecraft: a criterion trigger; its instances listen per player, and a firing that passes one completes it.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> {
    private final Map<ServerPlayer, List<T>> listening = new WeakHashMap<>();
    private final Map<ServerPlayer, List<T>> completed = new WeakHashMap<>();

    public abstract ResourceLocation m_7295_();

    public void addListener(ServerPlayer player, T instance) { listening.computeIfAbsent(player, p -> new ArrayList<>()).add(instance); }

    public List<T> completed(ServerPlayer player) { return completed.getOrDefault(player, List.of()); }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        List<T> passed = new ArrayList<>(listening.getOrDefault(player, List.of()));
        passed.removeIf(test.negate());
        listening.getOrDefault(player, new ArrayList<>()).removeAll(passed);
        completed.computeIfAbsent(player, p -> new ArrayList<>()).addAll(passed);
    }
}
