package com.selradex.alexsbutchery.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Heads and mounts, and picking carcasses whose shapes reach past their cells. */
class CarcassBlocksTest {
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    private static BlockState at(int x, int y, int z) {
        return host.level().m_8055_(new BlockPos(x, y, z));
    }

    private static String name(BlockState state) {
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).m_135815_();
    }

    @Test
    void headsFaceThePlacerAndMountsHangOnTheClickedWallUntilItGoes() {
        host.run("/setblock 10 64 0 minecraft:stone");
        host.run("give alexsbutchery:bison_mount{BlockEntityTag:{MobData:{Age:4}}}");
        host.run("place 10 64 0 west");
        assertEquals("bison_mount", name(at(9, 64, 0)));
        assertEquals(Direction.WEST, at(9, 64, 0).m_61143_(HeadBlock.FACING));
        CarcassBlockEntity mount = (CarcassBlockEntity) host.level().m_7702_(new BlockPos(9, 64, 0));
        assertEquals(4, mount.mobData().m_128451_("Age"));
        // A client loads the mount from the tag its chunk is sent with, and draws the same mob.
        CarcassBlockEntity seen = new CarcassBlockEntity(mount.m_58899_(), mount.m_58900_());
        seen.m_142466_(mount.m_5995_());
        assertEquals(4, seen.mobData().m_128451_("Age"));
        host.run("/setblock 10 64 0 minecraft:air");
        assertTrue(at(9, 64, 0).m_60795_());

        // Clicking a floor with no wall around leaves the mount nowhere to hang.
        host.run("/setblock 20 63 0 minecraft:stone");
        host.run("give alexsbutchery:bison_mount");
        host.run("place 20 63 0 up");
        assertTrue(at(20, 64, 0).m_60795_());

        // The player stands west of the stone's west face, looking east: the head faces west.
        host.run("/setblock 30 64 0 minecraft:stone");
        host.run("give alexsbutchery:bison_head");
        host.run("place 30 64 0 west");
        assertEquals("bison_head", name(at(29, 64, 0)));
        assertEquals(Direction.WEST, at(29, 64, 0).m_61143_(HeadBlock.FACING));
    }

    @Test
    void aCarcassReachingPastItsCellIsPickedBeforeTheBlockBehindIt() {
        // A bison lies two blocks long from north to south, half a block into each neighbouring cell.
        host.run("/setblock 0 63 -1 minecraft:stone");
        host.run("/setblock 0 63 0 minecraft:stone");
        host.run("/setblock 0 64 0 alexsbutchery:bison_carcass[facing=north]");
        BlockPos carcass = new BlockPos(0, 64, 0);
        ServerPlayer player = host.player();
        // Looking straight down over the overhang, the ray never enters the carcass's own cell.
        player.m_6034_(0.5, 67 - player.m_20192_(), -0.3);
        player.m_146922_(0);
        player.m_146926_(90);
        Vec3 eye = player.m_146892_();
        BlockHitResult hit = CarcassTargeting.pick(host.level(), eye, eye.m_82520_(0, -5, 0), player);
        assertEquals(carcass, hit.m_82425_());
        assertEquals(Direction.UP, hit.m_82434_());
        assertEquals(64.8, hit.m_82450_().f_82480_, 1e-9);

        assertTrue(CarcassTargeting.canReach(player, carcass));
        assertFalse(CarcassTargeting.canReach(player, new BlockPos(0, 63, -1)));
        assertTrue(CarcassTargeting.validHit(player, carcass, hit.m_82450_()));
        assertFalse(CarcassTargeting.validHit(player, carcass, hit.m_82450_().m_82520_(0, 0, 0.2)));
        // Out of reach from higher up.
        player.m_6034_(0.5, 72, -0.3);
        assertFalse(CarcassTargeting.canReach(player, carcass));
    }

    @Test
    void shapesFollowTheCreaturesSizeHangingAndStage() {
        host.run("/setblock 40 64 0 alexsbutchery:bison_drained_carcass[blockstate=1]");
        host.run("/setblock 41 64 0 alexsbutchery:bison_drained_carcass[blockstate=5]");
        host.run("/setblock 42 64 0 alexsbutchery:mantis_shrimp_carcass");
        AABB hung = CarcassBounds.geometry(at(40, 64, 0), host.level(), new BlockPos(40, 64, 0)).envelope();
        AABB cut = CarcassBounds.geometry(at(41, 64, 0), host.level(), new BlockPos(41, 64, 0)).envelope();
        AABB small = CarcassBounds.geometry(at(42, 64, 0), host.level(), new BlockPos(42, 64, 0)).envelope();
        assertEquals(-1, hung.f_82289_, 1e-9);
        assertEquals(1, hung.f_82292_, 1e-9);
        assertTrue(cut.f_82292_ - cut.f_82289_ < hung.f_82292_ - hung.f_82289_);
        assertTrue(small.f_82289_ >= 0 && small.f_82292_ <= 1 && small.f_82288_ >= 0 && small.f_82293_ <= 1);
    }
}
