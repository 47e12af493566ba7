/*
 * Gathers every input that decides a measured pose into one record, so equal inputs give equal
 * keys. The model, texture, scale and snapshot come from the shape, and the profile, look and
 * completed actions come from the subject.
 */
package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.selradex.alexsbutchery.butcher.Stages;
import com.selradex.alexsbutchery.client.pose.PoseProfile;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Everything a measured pose depends on; {@code done} holds one bit per completed action. */
record PoseKey(AdvancedEntityModel<?> model, PoseProfile profile, ResourceLocation texture, float scale,
        List<Float> snapshot, StageTextures.Look look, int done) {

    static PoseKey of(CarcassScene.Subject subject, CarcassModels.Shape shape) {
        int done = 0;
        // Each completed action sets the bit at its ordinal, so order and repeats do not matter.
        // For example, ordinals 0 and 2 give 0b101, which is 5.
        for (Stages.Action action : subject.done()) done |= 1 << action.ordinal();
        return new PoseKey(shape.model(), subject.profile(), shape.texture(), shape.scale(),
                shape.snapshot(), subject.look(), done);
    }
}
