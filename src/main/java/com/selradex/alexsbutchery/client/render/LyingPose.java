package com.selradex.alexsbutchery.client.render;

import java.util.function.Consumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.AABB;

/** The bounds of what a drawing emits; its floor is where it rests. */
record LyingPose(AABB bounds) {
    double floor() { return bounds.f_82289_; }

    /** Every render type of the drawing writes into one collector. */
    static LyingPose measure(Consumer<MultiBufferSource> drawing) {
        ModelBounds collected = new ModelBounds();
        drawing.accept(type -> collected);
        return new LyingPose(collected.bounds());
    }
}
