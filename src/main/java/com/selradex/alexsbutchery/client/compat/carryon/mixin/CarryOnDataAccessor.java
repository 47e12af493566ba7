package com.selradex.alexsbutchery.client.compat.carryon.mixin;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import tschipp.carryon.common.carry.CarryOnData;

/** The raw carry tag of Carry On's data, "tile" included. */
@Mixin(value = CarryOnData.class, remap = false)
public interface CarryOnDataAccessor {
    @Accessor("nbt")
    CompoundTag alexsbutchery$getRawCarryData();
}
