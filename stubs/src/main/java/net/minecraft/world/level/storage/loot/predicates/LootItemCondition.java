// Stand-in for Minecraft: a loot condition.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    LootItemConditionType m_7940_();

    interface Builder {
        LootItemCondition m_6409_();
    }
}
