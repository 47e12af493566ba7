/*
 * Checks that the redirect on the taxidermy table's write of its result copies the head's mob data
 * onto the mount. An array-backed four-slot handler holds a tagged bison head in slot 1. The
 * redirect is invoked reflectively with an untagged bison mount for slot 3, and slot 3 is then
 * read back for both its item and its Age.
 */
package com.selradex.alexsbutchery.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.item.TrophyData;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.junit.jupiter.api.Test;

/** Job 8: the taxidermy table's mount takes the appearance of the head it was made from. */
class TaxidermyResultMixinTest {
    @Test
    void theMountWrittenToTheOutputSlotCarriesTheHeadsMobData() throws Exception {
        Main.start();
        ItemStack[] slots = new ItemStack[4];
        Arrays.fill(slots, ItemStack.f_41583_);
        slots[1] = stack("bison_head");
        // Age 4 sits under BlockEntityTag.MobData, and the last assertion expects the same 4 on
        // the mount, so it can only have come from this head.
        slots[1].m_41751_(TagParser.m_129359_("{BlockEntityTag:{MobData:{Age:4}}}"));
        IItemHandlerModifiable table = new IItemHandlerModifiable() {
            @Override
            public ItemStack getStackInSlot(int slot) { return slots[slot]; }
            @Override
            public void setStackInSlot(int slot, ItemStack stack) { slots[slot] = stack; }
        };
        // As the mixin weaves it: the table's write of its result to slot 3 goes through the redirect.
        Method redirect = TaxidermyResultMixin.class.getDeclaredMethod("alexsbutchery$keepHeadAppearance",
                IItemHandlerModifiable.class, int.class, ItemStack.class);
        redirect.setAccessible(true);
        // The mount passed in carries no tag, so any Age on slot 3 afterwards was written by the
        // redirect; the receiver is null because the method is static.
        redirect.invoke(null, table, 3, stack("bison_mount"));
        assertEquals(AlexsButchery.id("bison_mount"), BuiltInRegistries.f_257033_.m_7981_(slots[3].m_41720_()));
        assertEquals(4, TrophyData.appearance(slots[3]).m_128451_("Age"));
    }

    private static ItemStack stack(String item) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(AlexsButchery.id(item)));
    }
}
