/*
 * Derives, from a monster block state and its appearance tag, which block family it belongs to,
 * which butchering actions are already done and which texture look applies. It then hands these to
 * the render scene as a subject. Items are first turned into a block state plus tile tag, then
 * take the same path as block entities. Instances come from a small cache keyed by block state
 * identity and appearance equality, so one instance can be returned to many callers.
 */
package com.selradex.alexsbutchery.client.render;

import com.selradex.alexsbutchery.block.DrainedCarcassBlock;
import com.selradex.alexsbutchery.block.HeadBlock;
import com.selradex.alexsbutchery.block.HeadMountBlock;
import com.selradex.alexsbutchery.block.MobBlock;
import com.selradex.alexsbutchery.block.RugBlock;
import com.selradex.alexsbutchery.block.SkeletonBlock;
import com.selradex.alexsbutchery.block.StagedCarcassBlock;
import com.selradex.alexsbutchery.butcher.Stages;
import com.selradex.alexsbutchery.client.pose.PoseProfiles;
import com.selradex.alexsbutchery.def.MobDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/** The visual identity of a monster-block item or block entity. */
public final class CarcassVisualState {
    /** Physical block family. */
    public enum Form { BODY, HEAD, MOUNT, RUG }
    /**
     * Bounded at 256 entries. When it is full, the oldest entry is dropped first, and lookups scan
     * it from oldest to newest.
     */
    private static final List<CarcassVisualState> CACHE = new ArrayList<>();
    static void clear() { CACHE.clear(); }

    private final BlockState state;
    private final CompoundTag appearance;
    private final Form form;
    private final StageTextures.Look look;
    private final Set<Stages.Action> done;

    private CarcassVisualState(BlockState state, CompoundTag appearance) {
        this.state = state;
        this.appearance = appearance.m_6426_();
        Block block = state.m_60734_();
        MobDef def = ((MobBlock) block).def();
        // Mount is tested before head, so a block that is both counts as MOUNT; any block matching
        // none of the three is BODY.
        this.form = block instanceof HeadMountBlock ? Form.MOUNT
                : block instanceof HeadBlock ? Form.HEAD
                : block instanceof RugBlock ? Form.RUG : Form.BODY;
        // Drained blocks pass false and staged blocks pass true to Stages.done along with their
        // current stage. Drained is checked first, and any other block has no actions done.
        this.done = block instanceof DrainedCarcassBlock drained
                ? Set.copyOf(Stages.done(def, false, drained.stage(state)))
                : block instanceof StagedCarcassBlock staged
                ? Set.copyOf(Stages.done(def, true, staged.stage(state)))
                : Set.of();
        // Skeletons are BONE. A drained block is SKINNED once SKIN is among the done actions and
        // DRAINED before that; every other block is FRESH.
        this.look = block instanceof SkeletonBlock ? StageTextures.Look.BONE
                : block instanceof DrainedCarcassBlock
                ? done.contains(Stages.Action.SKIN) ? StageTextures.Look.SKINNED : StageTextures.Look.DRAINED
                : StageTextures.Look.FRESH;
    }

    @Nullable public static CarcassVisualState from(BlockState state, @Nullable CompoundTag tile) {
        // A missing tile tag is treated as an empty appearance, so every tag-less use of the same
        // state shares one cache entry.
        return fromAppearance(state, tile == null ? EMPTY : tile.m_128469_("MobData"));
    }

    private static final CompoundTag EMPTY = new CompoundTag();

    @Nullable public static CarcassVisualState fromAppearance(BlockState state, CompoundTag appearance) {
        // Also guards the MobBlock cast in the constructor, so non-mob blocks yield null instead
        // of failing.
        if (!(state.m_60734_() instanceof MobBlock)) return null;
        for (CarcassVisualState cached : CACHE)
            if (cached.state == state && cached.appearance.equals(appearance)) return cached;
        CarcassVisualState result = new CarcassVisualState(state, appearance);
        if (CACHE.size() >= 256) CACHE.remove(0);
        CACHE.add(result);
        return result;
    }

    @Nullable public static CarcassVisualState from(ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem item) || !(item.m_40614_() instanceof MobBlock)) return null;
        BlockState state = item.m_40614_().m_49966_();
        CompoundTag states = stack.m_41737_("BlockStateTag");
        // Each BlockStateTag entry naming a property the block knows overrides the default state;
        // keys it does not know are skipped.
        if (states != null) for (String key : states.m_128431_()) {
            Property<? extends Comparable<?>> property = state.m_60734_().m_49965_().m_61081_(key);
            if (property != null) state = property(state, property, states.m_128461_(key));
        }
        return from(state, BlockItem.m_186336_(stack));
    }

    private static <T extends Comparable<T>> BlockState property(
            BlockState state, Property<T> property, String value) {
        // A value the property cannot parse leaves the state unchanged.
        return property.m_6215_(value)
                .map(v -> state.m_61124_(property, v))
                .orElse(state);
    }

    public BlockState state() { return state; }
    public Form form() { return form; }
    public StageTextures.Look look() { return look; }
    public Set<Stages.Action> done() { return done; }
    public CompoundTag appearance() { return appearance.m_6426_(); }

    @Nullable public CarcassScene.Subject subject() {
        // Returns null when CarcassModels has no handle for the definition's entity, so callers
        // must check before rendering.
        MobDef def = ((MobBlock) state.m_60734_()).def();
        CarcassModels.Handle handle = CarcassModels.get(def.entity());
        return handle == null ? null : new CarcassScene.Subject(
                def, handle, PoseProfiles.get(def), appearance, look, done);
    }
}
