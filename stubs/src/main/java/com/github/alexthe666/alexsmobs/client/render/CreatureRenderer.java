// Stand-in for Alex's Mobs: one renderer for its creatures, each with a simple Citadel model of named boxes sized to it.
package com.github.alexthe666.alexsmobs.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class CreatureRenderer extends LivingEntityRenderer<Mob, CreatureRenderer.CreatureModel> {
    /**
     * Body plans of a creature about a block long. A line is a part: name, parent, rotation point, box corner
     * and size, in pixels with y down, the ground at 24 and the head towards -z. A name ending in * is a pair:
     * _left as given, _right mirrored.
     */
    private static final Map<String, String> BODIES = Map.of(
            "quad", "body - 0 14 0 -4 -4 -8 8 8 16;head body 0 -2 -8 -3 -3 -6 6 6 6;leg_front* body 2.5 4 -6 -1.5 0 -1.5 3 6 3;"
                    + "leg_back* body 2.5 4 6 -1.5 0 -1.5 3 6 3;tail body 0 -3 8 -1 -1 0 2 2 4",
            "bird", "body - 0 12 0 -3 -3 -4 6 6 8;head body 0 -3 -4 -1.5 -6 -3 3 6 3;leg* body 1.5 3 1 -0.5 0 -0.5 1 9 1;"
                    + "wing* body 3 -2 0 0 0 -3 1 4 6;tail body 0 -1 4 -2 -1 0 4 2 3",
            "turtle", "shell - 0 16 0 -6 0 -7 12 5 14;body shell 0 5 0 -5 0 -6 10 2 12;head shell 0 5 -7 -2 -1 -4 4 3 4;"
                    + "leg_front* shell 5 5 -5 -1.5 0 -1.5 3 3 3;leg_back* shell 5 5 5 -1.5 0 -1.5 3 3 3;tail shell 0 5 7 -0.5 0 0 1 1 3",
            "serpent", "body - 0 21 0 -2 0 -8 4 3 16;head body 0 0 -8 -2.5 0 -5 5 3 5;tail body 0 0 8 -1.5 0.5 0 3 2.5 12",
            "fish", "body - 0 22 0 -2 -2 -4 4 4 8;head body 0 0 -4 -1.5 -1.5 -3 3 3 3;tail body 0 0 4 -0.5 -2 0 1 4 4;"
                    + "fin* body 2 1 -1 0 0 -1 2 0.5 2",
            "octopus", "mantle - 0 16 0 -3 -6 -3 6 6 7;head mantle 0 0 -3 -2.5 -2 -2 5 4 4;"
                    + "tentacle_front* mantle 2 0 -2 -0.5 0 -0.5 1 8 1;tentacle_back* mantle 2 0 2 -0.5 0 -0.5 1 8 1",
            "shrimp", "body - 0 20 0 -2.5 -2 -4 5 4 6;head body 0 0 -4 -2 -2 -3 4 3 3;tail body 0 0 2 -2 -1.5 0 4 3 6;"
                    + "claw* body 2 1 -4 0 0 -4 1 1 4;leg* body 1.5 2 0 -0.5 0 -0.5 1 2 1");

    private final ResourceLocation texture;

    /** The body plan stretched by width, height and length, its feet kept on the ground. */
    public CreatureRenderer(EntityRendererProvider.Context context, String id, String body,
            float width, float height, float length) {
        super(context, new CreatureModel(BODIES.get(body), width, height, length), 0.5F * width);
        texture = new ResourceLocation("alexsmobs", "textures/entity/" + id + ".png");
    }

    @Override
    public ResourceLocation m_5478_(Mob entity) {
        return texture;
    }

    public static class CreatureModel extends AdvancedEntityModel<Mob> {
        private final Map<String, AdvancedModelBox> parts = new LinkedHashMap<>();

        CreatureModel(String plan, float width, float height, float length) {
            for (String line : plan.split(";")) {
                String[] f = line.split(" ");
                float[] n = new float[9];
                for (int i = 0; i < 9; i++) n[i] = Float.parseFloat(f[i + 2]) * (i % 3 == 0 ? width : i % 3 == 1 ? height : length);
                // A root's height is measured from the ground, so the creature still stands on it.
                if (f[1].equals("-")) n[1] += 24 - 24 * height;
                if (!f[0].endsWith("*")) {
                    add(f[0], f[1], n);
                    continue;
                }
                String pair = f[0].substring(0, f[0].length() - 1);
                add(pair + "_left", f[1], n);
                n[0] = -n[0];
                n[3] = -n[3] - n[6];
                add(pair + "_right", f[1], n);
            }
        }

        private void add(String name, String parent, float[] n) {
            AdvancedModelBox part = new AdvancedModelBox(name);
            part.setRotationPoint(n[0], n[1], n[2]);
            part.addBox(n[3], n[4], n[5], n[6], n[7], n[8]);
            if (parts.containsKey(parent)) parts.get(parent).addChild(part);
            parts.put(name, part);
        }

        @Override
        public Iterable<AdvancedModelBox> getAllParts() {
            return parts.values();
        }

        /** The stand-in creatures have no animations: the model stays at rest. */
        @Override
        public void m_6973_(Mob entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                float netHeadYaw, float headPitch) {
        }
    }
}
