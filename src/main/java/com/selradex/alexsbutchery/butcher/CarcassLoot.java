/*
 * Rolls a carcass loot table as block loot and drops the result. roll builds one set of loot
 * parameters (origin, block state, tool, player and an optional block entity) and rolls the table
 * that many times. It returns all the stacks in one list, which the caller can pass to drop, or
 * use some other way.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Rolls a carcass loot table as block loot and drops the result. */
public final class CarcassLoot {

    /** The carcass reaches the table as BLOCK_ENTITY, for its mob data. A missing table rolls nothing. */
    public static Collection<ItemStack> roll(ServerLevel level, ResourceLocation table, BlockPos pos, BlockState state,
            ItemStack tool, Player player, @Nullable CarcassBlockEntity carcass, int rolls) {
        // The table is looked up by id in the server's loot data.
        LootTable loot = level.m_7654_().m_278653_().m_278676_(table);
        // The parameters are built once and reused for every roll, so each roll sees the same
        // position, tool and player.
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81461_, state)
                .m_287286_(LootContextParams.f_81463_, tool)
                .m_287286_(LootContextParams.f_81455_, player)
                .m_287289_(LootContextParams.f_81462_, carcass)
                .m_287235_(LootContextParamSets.f_81421_);
        List<ItemStack> out = new ArrayList<>();
        // Each pass rolls the table on its own and appends to the list: with rolls 3, three
        // separate draws are joined; with 0 or fewer, the list is empty.
        for (int i = 0; i < rolls; i++) {
            out.addAll(loot.m_287195_(params));
        }
        return out;
    }

    /**
     * Each stack is dropped as an item at pos, in list order.
     */
    public static void drop(ServerLevel level, BlockPos pos, List<ItemStack> drops) {
        for (ItemStack stack : drops) {
            Block.m_49840_(level, pos, stack);
        }
    }

    private CarcassLoot() {
    }
}
