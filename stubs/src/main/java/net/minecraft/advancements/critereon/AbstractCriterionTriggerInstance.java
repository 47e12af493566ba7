// Stand-in for Minecraft: an advancement criterion waiting on a trigger, named by the trigger's id.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance {
    private final ResourceLocation criterion;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion) { this.criterion = criterion; }

    public ResourceLocation m_7294_() { return criterion; }
}
