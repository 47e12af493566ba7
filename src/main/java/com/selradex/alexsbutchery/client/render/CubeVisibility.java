package com.selradex.alexsbutchery.client.render;

import java.util.Collection;
import java.util.List;

/** Shows the model's cubes as a shape has them, for one drawing, and restores them after it. */
final class CubeVisibility {
    static void render(CarcassModels.Shape shape, Runnable body) {
        render(shape, List.of(), body);
    }

    /** {@code hidden} parts are hidden on top of the ones the shape hides. */
    static void render(CarcassModels.Shape shape, Collection<ModelParts.Part> hidden, Runnable body) {
        Runnable restore = ModelParts.save(shape.parts().values());
        try {
            ModelParts.apply(shape.parts().values(), shape.snapshot(), true);
            for (ModelParts.Part part : hidden) part.box.showModel = false;
            body.run();
        } finally {
            restore.run();
        }
    }

    private CubeVisibility() {}
}
