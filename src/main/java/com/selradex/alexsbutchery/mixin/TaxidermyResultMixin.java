package com.selradex.alexsbutchery.mixin;

import com.selradex.alexsbutchery.item.TrophyData;

import net.mcreator.butchery.procedures.TaxidermytableOnTickUpdateProcedure;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Carries the head's appearance onto the taxidermy table's mount result.
 *
 * <p>When the table writes its output slot, the result is passed through
 * {@code TrophyData.taxidermyResult} with the head in slot 1.
 */
@Mixin(value = TaxidermytableOnTickUpdateProcedure.class, remap = false)
abstract class TaxidermyResultMixin {
    // Optional: if the target is absent, the result is left as the base mod writes it.
    @Redirect(method = "lambda$execute$0", at = @At(value = "INVOKE",
            target = "Lnet/minecraftforge/items/IItemHandlerModifiable;setStackInSlot(ILnet/minecraft/world/item/ItemStack;)V"),
            require = 0)
    private static void alexsbutchery$keepHeadAppearance(final IItemHandlerModifiable output,
                                                         final int slot, final ItemStack result) {
        // Only writes to slot 3 pass through taxidermyResult, with the head read from slot 1 of
        // the same handler. All other slot writes are forwarded unchanged.
        output.setStackInSlot(slot,
                slot == 3 ? TrophyData.taxidermyResult(result, output.getStackInSlot(1)) : result);
    }
}
