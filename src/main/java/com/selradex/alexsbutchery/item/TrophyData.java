package com.selradex.alexsbutchery.item;

import com.selradex.alexsbutchery.registry.ModBlockEntities;
import com.selradex.alexsbutchery.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Appearance inheritance for combined trophies: a trophy made from a mob's head takes that mob's look. */
public final class TrophyData {

    /** The {@code MobData} sub-tag a portable carcass or trophy stores, if present. */
    @Nullable
    public static CompoundTag appearance(final ItemStack stack) {
        // Null when there is no block-entity tag or when MobData is not a compound.
        final CompoundTag be = BlockItem.m_186336_(stack);
        return be != null && be.m_128425_("MobData", Tag.TAG_COMPOUND) ? be.m_128469_("MobData") : null;
    }

    /**
     * Copies a head's {@code MobData} onto a trophy result.
     *
     * <p>Returns the result unchanged when either stack is empty, the result's
     * owner is not {@code wantKind}, the ingredient is not a HEAD of the same
     * definition, or the head carries no appearance data.
     */
    public static ItemStack fromHead(final ItemStack result, final ItemStack head,
                                     final ModItems.Kind wantKind) {
        if (result.m_41619_() || head.m_41619_()) return result;
        final ModItems.Owner made = ModItems.owner(result.m_41720_());
        final ModItems.Owner from = ModItems.owner(head.m_41720_());
        if (made == null || from == null || made.kind() != wantKind
                || from.kind() != ModItems.Kind.HEAD || made.def() != from.def()) return result;

        final CompoundTag headAppearance = appearance(head);
        // An empty MobData counts as no appearance.
        if (headAppearance == null || headAppearance.m_128456_()) return result;

        // Works on a copy, so the caller's result stack is never modified.
        final ItemStack out = result.m_41777_();
        final CompoundTag outer = BlockItem.m_186336_(out);
        // Copying the existing tag keeps the result's other block-entity data; only MobData is
        // replaced.
        final CompoundTag be = outer == null ? new CompoundTag() : outer.m_6426_();
        // The id entry is dropped. The block-entity type is passed explicitly on the write below.
        be.m_128473_("id");
        be.m_128365_("MobData", headAppearance.m_6426_());
        BlockItem.m_186338_(out, ModBlockEntities.CARCASS.get(), be);
        return out;
    }

    /**
     * Mount variant of fromHead, used by the taxidermy table.
     */
    public static ItemStack taxidermyResult(final ItemStack result, final ItemStack headSlot) {
        return fromHead(result, headSlot, ModItems.Kind.MOUNT);
    }

    private TrophyData() {}
}
