// Stand-in for Butchery: the taxidermy table's tick, writing its result for the head in slot 1 to slot 3.
package net.mcreator.butchery.procedures;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class TaxidermytableOnTickUpdateProcedure {
    /** The table's recipe from head to mount is Butchery's own, so it is handed in. */
    public static void execute(IItemHandlerModifiable table, Function<ItemStack, ItemStack> mountOf) {
        // The write sits in a lambda, lambda$execute$0, as the mod's mixin expects.
        Optional.of(table).ifPresent(handler -> handler.setStackInSlot(3, mountOf.apply(handler.getStackInSlot(1))));
    }
}
