// Stand-in for Citadel: model render helpers; only the cube type is used.
package com.github.alexthe666.citadel.client.model;

public class TabulaModelRenderUtils {
    /** A cube of a model part, its corners in pixels (1/16 block) relative to the part's rotation point. */
    public static class ModelBox {
        public final float posX1, posY1, posZ1, posX2, posY2, posZ2;

        public ModelBox(float x1, float y1, float z1, float x2, float y2, float z2) {
            posX1 = x1;
            posY1 = y1;
            posZ1 = z1;
            posX2 = x2;
            posY2 = y2;
            posZ2 = z2;
        }
    }
}
