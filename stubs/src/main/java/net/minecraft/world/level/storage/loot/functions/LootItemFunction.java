// Stand-in for Minecraft: a loot function that changes each emitted stack.
package net.minecraft.world.level.storage.loot.functions;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType m_7162_();

    /** The output with the functions applied in order to each stack. */
    static Consumer<ItemStack> decorate(LootItemFunction[] functions, Consumer<ItemStack> output, LootContext context) {
        return functions.length == 0 ? output : stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            output.accept(stack);
        };
    }

    interface Builder {
        LootItemFunction m_7453_();
    }
}
