/*
 * Draws the block entity of a carcass-family block from its mob's model: heads and mounts go to
 * the head renderer, rugs to the rug head, and other carcass blocks are drawn either hanging under
 * the block above or lying on the ground level measured at their position. The block's mob
 * definition picks the model handle and pose profile, and the block entity's mob data is passed
 * along every path. Block entities not registered at their own position in a level are drawn lying
 * south instead.
 */
package com.selradex.alexsbutchery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.CarcassBounds;
import com.selradex.alexsbutchery.block.HeadBlock;
import com.selradex.alexsbutchery.block.HeadMountBlock;
import com.selradex.alexsbutchery.block.MobBlock;
import com.selradex.alexsbutchery.block.RugBlock;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.client.pose.PoseProfile;
import com.selradex.alexsbutchery.client.pose.PoseProfiles;
import com.selradex.alexsbutchery.config.ClientConfig;
import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders heads, mounts, rug heads and hanging or lying carcasses for
 * {@link MobBlock}s.
 */
public class CarcassRenderer implements BlockEntityRenderer<CarcassBlockEntity> {

    /**
     * Keeps no state; each draw reads only the block entity and its level.
     */
    public CarcassRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(CarcassBlockEntity be, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // Blocks outside the MobBlock family draw nothing.
        if (!(state.m_60734_() instanceof MobBlock mob)) return;

        MobDef def = mob.def();
        CarcassModels.Handle handle = CarcassModels.get(def.entity());
        // With no loaded model for the mob's entity, nothing is drawn.
        if (handle == null) return;
        PoseProfile profile = PoseProfiles.get(def);

        // Checks run in order (heads, then rugs, then general carcasses), and the first match
        // returns. Mounts are the HeadBlocks that are also HeadMountBlocks.
        if (state.m_60734_() instanceof HeadBlock) {
            CarcassScene.renderHead(handle, def, profile, be.mobData(),
                    state.m_60734_() instanceof HeadMountBlock, state.m_61143_(HeadBlock.FACING),
                    poseStack, buffers, packedLight, packedOverlay);
            return;
        }
        if (state.m_60734_() instanceof RugBlock) {
            CarcassScene.renderRugHead(handle, profile, be.mobData(), state.m_61143_(RugBlock.FACING),
                    poseStack, buffers, packedLight);
            return;
        }
        if (!(state.m_60734_() instanceof AbstractCarcassBlock carcass)) return;

        CarcassVisualState visual = CarcassVisualState.fromAppearance(state, be.mobData());
        CarcassScene.Subject subject = visual.subject();
        Level level = be.m_58904_();
        // Counts as installed only when the level's block entity at this position is this very
        // object.
        boolean installed = level != null && level.m_7702_(be.m_58899_()) == be;
        if (!installed) {
            // Not the block entity placed in a level: draw it lying, facing south.
            CarcassScene.renderLying(subject, Direction.SOUTH, poseStack, buffers, packedLight);
            return;
        }
        Direction facing = state.m_61143_(AbstractCarcassBlock.FACING);
        if (carcass.hanging(state)) {
            // Hanging carcasses take the block above as their support.
            BlockState above = be.m_58904_().m_8055_(be.m_58899_().m_7494_());
            CarcassScene.renderHanging(subject, facing, above, poseStack, buffers, packedLight);
        } else {
            // Settle onto the ground level measured at this block.
            CarcassScene.renderLying(subject, facing,
                    CarcassBounds.groundLevel(be.m_58904_(), be.m_58899_()),
                    poseStack, buffers, packedLight);
        }
    }

    @Override
    public boolean m_5932_(CarcassBlockEntity be) {
        // Returning true keeps the model drawn even when its block position is outside the view
        // frustum.
        return true;
    }

    @Override
    public int m_142163_() {
        // The view distance is read from the client config on each call.
        return ClientConfig.CARCASS_RENDER_DISTANCE.get();
    }
}
