/*
 * Places carcass, head, mount and rug blocks through the host and checks the drawn geometry:
 * vertex counts, and bounds in the block's own space, where 0 is its floor and 1 its top. Each
 * test uses its own coordinates, so blocks from one placement don't touch the next. textures()
 * runs the block entity's renderer directly and records which textures it binds for each cut stage
 * and look.
 */
package com.selradex.alexsbutchery.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.block.HeadMountBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Carcasses, heads, mounts and rugs drawn by the carcass renderer through the creatures' own models. */
class CarcassRenderingTest {
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    /** The host's "N vertices, bounds x y z to x y z" line. */
    record Drawn(int vertices, double[] min, double[] max) {
        /**
         * Extent along the axis, where 0 is x, 1 is y and 2 is z.
         */
        double size(int axis) { return max[axis] - min[axis]; }

        double centre(int axis) { return (min[axis] + max[axis]) / 2; }

        static Drawn of(String out) {
            // Splitting "168 vertices, bounds 0 0 0 to 1 1 1" on spaces and commas gives 168,
            // vertices, bounds, three mins, to, three maxes.
            String[] w = out.trim().split("[ ,]+");
            double[] v = new double[6];
            // Mins sit at tokens 3 to 5. For i from 3 to 5, 4 + i skips the "to" and reads tokens
            // 7 to 9.
            for (int i = 0; i < 6; i++) v[i] = Double.parseDouble(w[i < 3 ? 3 + i : 4 + i]);
            return new Drawn(Integer.parseInt(w[0]), new double[] {v[0], v[1], v[2]}, new double[] {v[3], v[4], v[5]});
        }
    }

    static Drawn place(int x, int y, int z, String block) {
        // Places the block state first, then reads the host's render line for the same position.
        host.run("/setblock " + x + " " + y + " " + z + " alexsbutchery:" + block);
        return Drawn.of(host.run("render " + x + " " + y + " " + z));
    }

    @Test
    void carcassesLieOnTheirSideOnTheGroundAndHangFromTheBlockAbove() {
        Drawn bear = place(0, 64, 0, "grizzly_bear_carcass[facing=north]");
        assertEquals(7 * 24, bear.vertices());
        // Settled on the floor, centred on the block, its length along the facing.
        assertEquals(0, bear.min()[1], 1e-3);
        assertEquals(0.5, bear.centre(0), 1e-3);
        assertEquals(0.5, bear.centre(2), 1e-3);
        assertTrue(bear.size(2) > bear.size(0) && bear.size(2) > bear.size(1));
        Drawn east = place(2, 64, 0, "grizzly_bear_carcass[facing=east]");
        // Facing east turns the carcass, so its north-south length becomes its east-west size.
        assertEquals(bear.size(2), east.size(0), 1e-3);
        // The crocodile is longer and lower than the bear.
        Drawn crocodile = place(4, 64, 0, "crocodile_carcass[facing=north]");
        // Longer by more than a block, and less than half as wide.
        assertTrue(crocodile.size(2) > bear.size(2) + 1 && crocodile.size(0) < bear.size(0) / 2);

        // The stone above gives the hanging state something to hang from.
        host.run("/setblock 6 66 0 minecraft:stone");
        Drawn hanging = place(6, 65, 0, "grizzly_bear_carcass[facing=north,blockstate=1]");
        // The top of the hanging carcass meets the block's top face under the stone. Its lying
        // length becomes its height.
        assertEquals(1, hanging.max()[1], 1e-3);
        assertEquals(bear.size(2), hanging.size(1), 1e-3);
    }

    @Test
    void headsRestOnTheFloorMountsOnTheirPlaqueAndRugsCarryTheHead() {
        Drawn head = place(0, 64, 4, "grizzly_bear_head[facing=south]");
        // The head alone is 24 vertices. The carcass counts above and below are multiples of it.
        assertEquals(24, head.vertices());
        assertEquals(0, head.min()[1], 1e-3);
        // The stone at z 3 is the north wall the mount is placed against.
        host.run("/setblock 2 64 3 minecraft:stone");
        Drawn mount = place(2, 64, 4, "grizzly_bear_mount[facing=south]");
        // The back of the skull sits against the plaque on the north wall; it is fitted to the
        // large plaque's width.
        assertEquals(1 - HeadMountBlock.FACE, mount.min()[2], 1e-3);
        assertEquals(1, mount.size(0), 1e-3);
        // A medium plaque is 14 pixels wide and centred on its block.
        host.run("/setblock 4 64 3 minecraft:stone");
        Drawn medium = place(4, 64, 4, "bunfungus_mount[facing=south]");
        assertEquals(14 / 16.0, medium.size(0), 1e-3);
        assertEquals(0.5, medium.centre(1), 1e-3);
        Drawn rug = place(6, 64, 4, "grizzly_bear_rug[facing=south]");
        // The rug draws exactly as many vertices as the head alone.
        assertEquals(head.vertices(), rug.vertices());
        // Lifted one pixel off the floor. Facing south keeps it within the block's southern half.
        assertEquals(1 / 16.0, rug.min()[1], 1e-3);
        assertTrue(rug.min()[2] >= 0.5 - 1e-3);
    }

    @Test
    void completedStagesHideTheirPartsAndTheLookPicksTheTexture() {
        // A bunfungus is cut head first, then its legs.
        assertEquals(6 * 24, place(0, 64, 8, "bunfungus_carcass[blockstate=2]").vertices());
        assertEquals(2 * 24, place(0, 64, 8, "bunfungus_carcass[blockstate=4]").vertices());
        // The plain carcass uses the creature's own texture. Drained, skinned and bone textures
        // come from this mod under the creature's namespace and name.
        assertEquals(List.of(new ResourceLocation("alexsmobs", "textures/entity/grizzly_bear.png")),
                textures(2, 64, 8, "grizzly_bear_carcass"));
        assertEquals(List.of(new ResourceLocation("alexsbutchery", "textures/entity/drained/alexsmobs/grizzly_bear.png")),
                textures(2, 64, 8, "grizzly_bear_drained_carcass[blockstate=2]"));
        assertEquals(List.of(new ResourceLocation("alexsbutchery", "textures/entity/skinned/alexsmobs/grizzly_bear.png")),
                textures(2, 64, 8, "grizzly_bear_drained_carcass[blockstate=4]"));
        assertEquals(List.of(new ResourceLocation("alexsbutchery", "textures/entity/bone/alexsmobs/grizzly_bear.png")),
                textures(2, 64, 8, "grizzly_bear_skeleton"));
    }

    /** The textures of the render types the block entity's renderer asks for. */
    private static List<ResourceLocation> textures(int x, int y, int z, String block) {
        // Places the block, then calls the renderer for the block entity the level returns at that
        // position.
        host.run("/setblock " + x + " " + y + " " + z + " alexsbutchery:" + block);
        BlockEntity be = host.level().m_7702_(new BlockPos(x, y, z));
        List<ResourceLocation> textures = new ArrayList<>();
        // The buffer source lambda records each render type's texture once, in first-seen order,
        // and hands back a ModelBounds as the consumer.
        Minecraft.m_91087_().m_167982_().m_112265_(be).m_6922_(be, 0, new PoseStack(), type -> {
            if (!textures.contains(type.texture())) textures.add(type.texture());
            return new ModelBounds();
        }, 0xF000F0, OverlayTexture.f_118083_);
        return textures;
    }
}
