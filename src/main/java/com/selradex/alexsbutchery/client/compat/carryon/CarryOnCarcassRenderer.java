/*
 * Draws this mod's carcass visual in place of Carry On's carried block when a player carries a
 * MobBlock, returning false whenever Carry On's own renderer should draw instead. Every render
 * entry point first resolves a Candidate through candidate(), which checks the client config, the
 * player's carry data, a per-player visual cache and any deliberate Carry On model override.
 * Visuals are cached by player UUID and keyed on a copy of the raw carry NBT. The cache and the
 * one-shot warning flag are both reset whenever CarcassModels fires its clear listeners.
 */
package com.selradex.alexsbutchery.client.compat.carryon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.block.MobBlock;
import com.selradex.alexsbutchery.client.compat.carryon.mixin.CarryOnDataAccessor;
import com.selradex.alexsbutchery.client.render.CarcassModels;
import com.selradex.alexsbutchery.client.render.CarcassPresentation;
import com.selradex.alexsbutchery.client.render.CarcassVisualState;
import com.selradex.alexsbutchery.config.ClientConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import tschipp.carryon.client.modeloverride.ModelOverrideHandler;
import tschipp.carryon.client.render.CarryRenderHelper;
import tschipp.carryon.common.carry.CarryOnData;
import tschipp.carryon.common.carry.CarryOnDataManager;
import tschipp.carryon.common.scripting.CarryOnScript;

/**
 * Client-only bridge that renders carried carcasses inside Carry On's carry presentation.
 *
 * <p>Any failure is logged once and the caller falls back to Carry On's own renderer.
 */
public final class CarryOnCarcassRenderer {
    /** The scale Carry On applies to the carried visual; undone in the third-person transform. */
    private static final float CARRY_ON_SCALE = 0.6F;

    /**
     * Guards the log so only the first failure is reported until clear() resets it; compareAndSet
     * in warn() keeps that true across threads.
     */
    private static final AtomicBoolean WARNED = new AtomicBoolean();

    /**
     * Carries the carry data along with the visual so the first-person path can still apply the
     * active script's transformation.
     */
    private record Candidate(CarryOnData data, CarcassVisualState visual) {
    }

    /**
     * raw is a private copy of the carry NBT at build time, so a later in-place change to the live
     * tag makes equals() fail and forces a rebuild.
     */
    private record Cached(CompoundTag raw, CarcassVisualState visual) {
    }

    /**
     * Access order plus removeEldestEntry bounds the cache at 64 players: inserting a 65th drops
     * the least recently read or written entry.
     */
    private static final Map<UUID, Cached> VISUALS = new LinkedHashMap<>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<UUID, Cached> eldest) {
            return size() > 64;
        }
    };

    static {
        // Runs when the class is first used, so cached visuals never outlive a CarcassModels
        // clear.
        CarcassModels.addClearListener(CarryOnCarcassRenderer::clear);
    }

    public static boolean renderFirstPerson(Player player, MultiBufferSource source, PoseStack pose, int light) {
        Candidate candidate = candidate(player);
        if (candidate == null) {
            return false;
        }

        // The finally block unwinds the pose stack back to this exact entry, compared by identity,
        // so pushes made here or inside the script transformation are undone even when rendering
        // throws.
        PoseStack.Pose snapshot = pose.m_85850_();
        try {
            pose.m_85836_();
            pose.m_85837_(0.0D, -0.52D, -1.15D);
            // Apply the active script's transformation, then render the carcass in place of the block.
            candidate.data().getActiveScript().ifPresent(script -> CarryRenderHelper
                    .performScriptTransformation(pose, script));
            CarcassPresentation.renderCarry(candidate.visual(), true, pose, source, light,
                    OverlayTexture.f_118083_);
            // True tells the caller the carcass replaced the block; both false paths leave drawing
            // to Carry On.
            return true;
        } catch (RuntimeException error) {
            warn(error);
            return false;
        } finally {
            while (pose.m_85850_() != snapshot) {
                pose.m_85849_();
            }
        }
    }

    /** Applies Carry On's third-person block placement; the pose is restored on failure. */
    public static boolean applyThirdPersonTransform(Player player, float partialTick, PoseStack pose,
                                                    Block renderedBlockType) {
        Candidate candidate = candidate(player);
        if (candidate == null) {
            return false;
        }

        // Unlike the render methods, success keeps the applied transforms on the pose; only the
        // failure path unwinds to this snapshot.
        PoseStack.Pose snapshot = pose.m_85850_();
        try {
            CarryRenderHelper.applyBlockTransformations(player, partialTick, pose, renderedBlockType);
            // Shift by the generic carried-block height and undo Carry On's carry scale.
            float genericHeight = CarryRenderHelper.getRenderHeight(player);
            // Example: a generic height of 1.0 gives no shift, while 2.2 gives (2.2 - 1.0) / 1.2 =
            // 1.0 upward.
            pose.m_252880_(0.0F, (genericHeight - 1.0F) / 1.2F, 0.0F);
            // 1 / 0.6 is about 1.667, and 0.6 × 1.667 = 1, so the carcass renders at full size.
            pose.m_85841_(1.0F / CARRY_ON_SCALE, 1.0F / CARRY_ON_SCALE, 1.0F / CARRY_ON_SCALE);
            return true;
        } catch (RuntimeException error) {
            while (pose.m_85850_() != snapshot) {
                pose.m_85849_();
            }
            warn(error);
            return false;
        }
    }

    public static boolean renderThirdPerson(Player player, MultiBufferSource source, PoseStack pose, int light) {
        Candidate candidate = candidate(player);
        if (candidate == null) {
            return false;
        }

        PoseStack.Pose snapshot = pose.m_85850_();
        try {
            // Passes false where the first-person path passes true, and adds no offset of its own.
            CarcassPresentation.renderCarry(candidate.visual(), false, pose, source, light,
                    OverlayTexture.f_118083_);
            return true;
        } catch (RuntimeException error) {
            warn(error);
            return false;
        } finally {
            while (pose.m_85850_() != snapshot) {
                pose.m_85849_();
            }
        }
    }

    private static CarryOnData data(Player player) {
        // A disabled option yields null data, which visual() treats the same as carrying nothing.
        return ClientConfig.CARRY_ON_PRESENTATION.get() ? CarryOnDataManager.getCarryData(player) : null;
    }

    private static Candidate candidate(Player player) {
        try {
            CarryOnData data = data(player);
            CarcassVisualState visual = visual(player, data);
            // An intentional override also yields null, so packs and scripts that replace the
            // block keep working.
            return visual == null || hasIntentionalOverride(data, visual.state())
                    ? null : new Candidate(data, visual);
        } catch (RuntimeException error) {
            warn(error);
            return null;
        }
    }

    private static CarcassVisualState visual(Player player, CarryOnData data) {
        // Dropping the entry when nothing block-shaped is carried stops a stale visual from
        // reappearing on the next carry.
        if (data == null || !data.isCarrying(CarryOnData.CarryType.BLOCK)) {
            VISUALS.remove(player.m_20148_());
            return null;
        }
        CompoundTag raw = ((CarryOnDataAccessor) data).alexsbutchery$getRawCarryData();
        Cached cached = VISUALS.get(player.m_20148_());
        // A cached visual is reused only while the raw carry NBT still equals a copy of the tag it
        // was built from; the carry data's own tag changes in place when another block is carried.
        if (cached != null && cached.raw().equals(raw)) {
            return cached.visual();
        }

        BlockState state = data.getBlock();
        // Non-carcass blocks return null without touching the cache.
        if (!(state.m_60734_() instanceof MobBlock)) {
            return null;
        }
        // A missing or non-compound "tile" entry becomes an empty tag rather than a null.
        CompoundTag tile = raw.m_128425_("tile", Tag.TAG_COMPOUND) ? raw.m_128469_("tile") : new CompoundTag();
        CarcassVisualState visual = CarcassVisualState.from(state, tile);
        if (visual != null) {
            // Only successful builds are cached, so a null result is rebuilt on every call.
            VISUALS.put(player.m_20148_(), new Cached(raw.m_6426_(), visual));
        }
        return visual;
    }

    /** Preserve resource packs and script models that deliberately replace the fallback itself. */
    private static boolean hasIntentionalOverride(CarryOnData data, BlockState state) {
        // Any model override for this state and content NBT, or a script naming a block, entity or
        // NBT to render, counts as deliberate.
        return ModelOverrideHandler.getModelOverride(state, data.getContentNbt()).isPresent()
                || data.getActiveScript().map(script -> {
                    CarryOnScript.ScriptRender render = script.scriptRender();
                    return render.renderNameBlock().isPresent() || render.renderNameEntity().isPresent()
                            || render.renderNBT().isPresent();
                }).orElse(false);
    }

    private static void warn(RuntimeException error) {
        if (WARNED.compareAndSet(false, true)) {
            AlexsButchery.LOGGER.warn("Carry On carcass presentation failed; falling back to Carry On's renderer", error);
        }
    }

    /**
     * Clearing WARNED too lets a failure after a model reload be logged again.
     */
    private static void clear() {
        VISUALS.clear();
        WARNED.set(false);
    }

    private CarryOnCarcassRenderer() {
    }
}
