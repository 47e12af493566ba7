// Stand-in for Minecraft: the criterion triggers, one per id.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class CriteriaTriggers {
    /**
     * Starts empty here; Minecraft's class registers all vanilla triggers when it loads.
     */
    private static final Map<ResourceLocation, SimpleCriterionTrigger<?>> CRITERIA = new HashMap<>();

    public static <T extends SimpleCriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.putIfAbsent(trigger.m_7295_(), trigger) != null) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        return trigger;
    }

    @Nullable
    public static SimpleCriterionTrigger<?> m_10597_(ResourceLocation id) { return CRITERIA.get(id); }
}
