// Stand-in for Minecraft: the packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No hurt tint and no white flash: u 0, v 10. */
    public static final int f_118083_ = 10 << 16;
}
