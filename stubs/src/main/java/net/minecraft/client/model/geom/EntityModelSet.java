// Stand-in for Minecraft: the baked entity model layers; the stand-in has no layer art, so it is empty.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
