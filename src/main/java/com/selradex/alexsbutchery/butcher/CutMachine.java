/*
 * Advances a carcass block by one butchering stage when a player right-clicks it with the right
 * tool. click() asks Stages for the next step from the block's MobDef and current stage, then
 * checks the held item against the step's knife or cleaver need. On the server it rolls loot,
 * damages the tool, drops the items, fires the butchering advancement trigger, and then either
 * writes the step's finished stage or removes the block. PASS is returned whenever the click is
 * not handled here, so other handlers can act.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.advancement.ButcheringTrigger;
import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.compat.ButcheryHooks;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.SkinStep;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Stage-aware right-click processing for all carcasses. */
public final class CutMachine {
    public static InteractionResult click(Level level, BlockPos pos, BlockState state,
                                          Player player, InteractionHand hand, boolean freshBlock) {
        if (!(state.m_60734_() instanceof AbstractCarcassBlock block)) return InteractionResult.PASS;
        // A dissolving carcass consumes the click without changing anything.
        if (Acid.dissolving(level, pos)) return InteractionResult.CONSUME;

        MobDef def = block.def();
        int current = block.stage(state);
        Stages.Step step = Stages.next(def, freshBlock, current);
        if (step == null) return InteractionResult.PASS;

        ItemStack tool = player.m_21120_(hand);
        boolean correct = step.action().needsKnife() ? ButcheryHooks.isSkinningKnife(tool)
                : ButcheryHooks.isCleaver(tool);
        // A wrong tool passes instead of consuming, so the held item's own use can still run.
        if (!correct) return InteractionResult.PASS;

        // When this flag is set, SUCCESS is returned before any loot, damage or state change. The
        // rest runs only where the level can be cast to ServerLevel.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ServerLevel server = (ServerLevel) level;
        // Snapshot the tool before it is damaged/broken so Looting is applied on the correct
        // item.
        ItemStack used = tool.m_41777_();
        player.m_21011_(hand, true);

        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_5594_(null, pos, step.action().needsKnife() ? SoundEvents.f_12344_ : SoundEvents.f_12317_,
                SoundSource.BLOCKS, 1f, 1f);
        int looting = ButcheryHooks.lootingEnabled() ? EnchantmentHelper.m_44843_(Enchantments.f_44982_, used) : 0;
        // One base roll plus one per Looting level: Looting II gives 3 rolls, and with looting
        // disabled there is always 1.
        int rolls = 1 + looting;
        // The loot roll receives null when no CarcassBlockEntity is at the position.
        CarcassBlockEntity carcass = level.m_7702_(pos) instanceof CarcassBlockEntity c ? c : null;
        List<ItemStack> drops = new ArrayList<>(CarcassLoot.roll(
                server, def.stageTable(step.action().table(def)), pos, state, used, player, carcass, rolls));
        int cut = step.action().cutIndex();
        // Organ drops use the same roll count. They are rolled only for cut steps with an index
        // above zero, and only when both the species and the hooks enable organs.
        if (cut > 0 && def.organs() && ButcheryHooks.organs()) {
            drops.addAll(CarcassLoot.roll(server, ButcheryHooks.organsTable(cut), pos, state, used,
                    player, carcass, rolls));
        }
        // Damage is applied after both rolls, which use the copy taken earlier.
        tool.m_41622_(1, player, p -> p.m_21190_(hand));
        CarcassLoot.drop(server, pos, drops);
        if (player instanceof ServerPlayer sp) {
            ButcheringTrigger.INSTANCE.trigger(sp, def, trigger(step.action(), def));
        }
        // A doneState of -1 marks the last step, so the block is removed rather than set to a new
        // stage.
        if (step.doneState() == -1) {
            level.m_7471_(pos, false);
        } else {
            level.m_7731_(pos, state.m_61124_(block.stateProperty(), step.doneState()), 3);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * SKIN reports PLUCK for species whose skin step is PLUCK, so the trigger can tell the two
     * apart; every other action maps one to one.
     */
    private static ButcheringTrigger.Action trigger(Stages.Action action, MobDef def) {
        return switch (action) {
            case HEAD -> ButcheringTrigger.Action.HEAD;
            case SKIN -> def.skin() == SkinStep.PLUCK ? ButcheringTrigger.Action.PLUCK : ButcheringTrigger.Action.SKIN;
            case CUT_1 -> ButcheringTrigger.Action.CUT_1;
            case CUT_2 -> ButcheringTrigger.Action.CUT_2;
            case CUT_3 -> ButcheringTrigger.Action.CUT_3;
        };
    }

    private CutMachine() {
    }
}
