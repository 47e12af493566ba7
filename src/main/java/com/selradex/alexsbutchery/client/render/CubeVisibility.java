package com.selradex.alexsbutchery.client.render;

import java.util.Collection;
import java.util.List;

/** Shows the model's cubes as a shape has them for one drawing; callers restore the model with ModelParts.savePose. */
final class CubeVisibility {
    static void render(CarcassModels.Shape shape, Runnable body) {
        render(shape, List.of(), body);
    }

    /** {@code hidden} parts are hidden on top of the ones the shape hides. */
    static void render(CarcassModels.Shape shape, Collection<ModelParts.Part> hidden, Runnable body) {
        ModelParts.apply(shape.parts().values(), shape.snapshot(), true);
        for (ModelParts.Part part : hidden) part.box.showModel = false;
        body.run();
    }

    private CubeVisibility() {}
}
