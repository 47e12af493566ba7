// Stand-in for Minecraft: a loot pool entry with its conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.conditions = conditions; }

    public void m_6165_(ValidationContext context) {}

    public abstract LootPoolEntryType m_6751_();

    public boolean canRun(LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return false;
        }
        return true;
    }

    /**
     * Returns the bare weight, while Minecraft weighs an entry as floor(weight + quality × luck),
     * never below zero.
     */
    public abstract int weight();

    /** Emits this entry's items, its functions applied. */
    public abstract void roll(Consumer<ItemStack> output, LootContext context);

    public abstract static class Builder<T extends Builder<T>> {
        protected abstract T m_6897_();

        public abstract LootPoolEntryContainer m_7512_();
    }
}
