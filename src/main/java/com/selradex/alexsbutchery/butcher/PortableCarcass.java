/*
 * Moves a carcass's state between a block entity and a tag held on an item, keeping the mob data
 * apart from the bleeding and acid progress. `save` writes only fields that differ from their
 * defaults, and `decode` reads any tag back into a `Payload`, filling in defaults and checking the
 * values against the target block state and `MobDef`. `apply` and `matches` both run `decode` on
 * the stack's tag, so a placed carcass and a comparison see the same checked values.
 * `writeMobData` stores mob data alone, with no process fields.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.CarcassBlock;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.def.BloodClass;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Portable split of a carcass: mob data and world-process state (bleeding, acid). */
public final class PortableCarcass {
    public static final String MOB_DATA = "MobData";
    public static final String BLEEDING = "Bleeding";
    public static final String BLEED_TICKS = "BleedTicks";
    public static final String FILLS = "Fills";
    public static final String ACID_TICKS = "AcidTicks";
    /**
     * Holds the four process keys and leaves out `MOB_DATA`.
     */
    public static final List<String> PROCESS_FIELDS = List.of(BLEEDING, BLEED_TICKS, FILLS, ACID_TICKS);

    private PortableCarcass() {
    }

    public record Payload(CompoundTag mobData, boolean bleeding, int bleedTicks, int fills, int acidTicks) {
        public Payload {
            // Dereferences `mobData`, so a null argument throws; `decode` always passes a tag.
            mobData = mobData.m_6426_();
        }
    }

    /**
     * Never fails on missing or mistyped keys: each one falls back to empty data, false or 0.
     */
    public static Payload decode(@Nullable CompoundTag tag, BlockState state, MobDef def) {
        if (tag == null) {
            tag = new CompoundTag();
        }
        CompoundTag mobData = tag.m_128425_(MOB_DATA, Tag.TAG_COMPOUND)
            ? tag.m_128469_(MOB_DATA).m_6426_() : new CompoundTag();
        // Out-of-range values are pinned to the ends, so a stored -5 becomes 0.
        int acidTicks = numeric(tag, ACID_TICKS)
            ? Mth.m_14045_(tag.m_128451_(ACID_TICKS), 0, Acid.TICKS)
            : 0;
        // Acid progress is only kept on a carcass block that `Acid.canDissolve` accepts.
        if (!(state.m_60734_() instanceof AbstractCarcassBlock block) || !Acid.canDissolve(block, state)) {
            acidTicks = 0;
        }
        int rawFills = numeric(tag, FILLS) ? tag.m_128451_(FILLS) : 0;
        int rawBleedTicks = numeric(tag, BLEED_TICKS) ? tag.m_128451_(BLEED_TICKS) : 0;

        // Staged and drained carcasses are CarcassBlocks too, but only the fresh range bleeds.
        boolean blockSupportsBleeding = state.m_60734_() instanceof CarcassBlock carcass
            && carcass.stateProperty() == AbstractCarcassBlock.BLOCKSTATE_FRESH;
        // Acid wins over bleeding, so any acid ticks force `bleeding` false. Any one sign of
        // bleeding is enough, for example `Fills` = 2 with `Bleeding` absent.
        boolean bleeding = acidTicks == 0
            && blockSupportsBleeding
            && def.bleeds()
            && (tag.m_128471_(BLEEDING) || rawFills > 0 || rawBleedTicks > 0);
        int fills = 0;
        int bleedTicks = 0;
        // A carcass that is not bleeding always decodes with zero fills and zero bleed ticks, even
        // if the tag held other values.
        if (bleeding) {
            BloodClass blood = def.blood();
            fills = Mth.m_14045_(rawFills, 0, blood.fills);
            // Both values are capped by the mob's `BloodClass`, so saved progress cannot go past
            // that blood's limits.
            bleedTicks = Mth.m_14045_(rawBleedTicks, 0, blood.totalTicks());
        }
        return new Payload(mobData, bleeding, bleedTicks, fills, acidTicks);
    }

    /**
     * Fields left at their defaults are not written, and `decode` reads those missing keys back as
     * the same defaults. This keeps the saved tag minimal and still makes the round trip exact.
     */
    public static void save(CarcassBlockEntity carcass, CompoundTag target) {
        if (!carcass.mobData().m_128456_()) {
            target.m_128365_(MOB_DATA, carcass.mobData().m_6426_());
        }
        // The three bleeding fields are written together so that `decode` gets the flag and its
        // progress at once.
        if (carcass.isBleeding()) {
            target.m_128379_(BLEEDING, true);
            target.m_128405_(BLEED_TICKS, carcass.bleedTicks());
            target.m_128405_(FILLS, carcass.fills());
        }
        if (carcass.acidTicks() > 0) {
            target.m_128405_(ACID_TICKS, carcass.acidTicks());
        }
    }

    public static boolean apply(ItemStack stack, CarcassBlockEntity carcass) {
        CompoundTag tag = BlockItem.m_186336_(stack);
        // With no tag on the stack, the carcass keeps its current state and the caller gets false.
        if (tag == null) {
            return false;
        }
        carcass.restorePortable(decode(tag, carcass.m_58900_(), carcass.def()));
        return true;
    }

    public static boolean matches(ItemStack stack, CarcassBlockEntity carcass) {
        // A missing tag decodes to the defaults, so a bare stack matches only a carcass with empty
        // mob data, no bleeding and no acid.
        Payload expected = decode(BlockItem.m_186336_(stack), carcass.m_58900_(), carcass.def());
        return expected.mobData().equals(carcass.mobData())
            && expected.bleeding() == carcass.isBleeding()
            && expected.bleedTicks() == carcass.bleedTicks()
            && expected.fills() == carcass.fills()
            && expected.acidTicks() == carcass.acidTicks();
    }

    public static void writeMobData(ItemStack stack, CompoundTag mobData) {
        // Empty mob data leaves the stack unchanged rather than writing an empty tag.
        if (mobData.m_128456_()) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(MOB_DATA, mobData.m_6426_());
        // The tag set here holds only `MobData`, so no bleeding or acid state goes onto the item.
        BlockItem.m_186338_(stack, ModBlockEntities.CARCASS.get(), tag);
    }

    /**
     * Takes any numeric tag type, so an int, byte or other numeric entry is read the same way.
     */
    private static boolean numeric(CompoundTag tag, String key) {
        return tag.m_128425_(key, Tag.TAG_ANY_NUMERIC);
    }
}
