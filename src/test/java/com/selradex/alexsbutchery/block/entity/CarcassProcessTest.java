/*
 * Tests the world processes of a placed carcass on one host that every test in the class shares:
 * bleeding while hung, acid dissolving the body into a skeleton, and carrying process state
 * through breaking, re-placing and a stored block-entity tag. Each test works at its own
 * coordinates so carcasses from other tests stay out of its way, and it drives time with "tick"
 * commands. It reads results back through the helpers below: the carcass's block entity, the
 * block's bare name and the carcass stage. The player and its held item are shared as well, so a
 * test that needs an empty hand clears it first.
 */
package com.selradex.alexsbutchery.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.butcher.Acid;
import com.selradex.alexsbutchery.def.BloodClass;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bleeding, acid and the portable carcass: the world processes of a placed carcass. */
class CarcassProcessTest {
    /**
     * Started once in start() and used by every test, so blocks, entities and the player's
     * inventory carry over from one test to the next.
     */
    static Main host;

    @BeforeAll
    static void start() {
        host = Main.start();
    }

    /**
     * Casts whatever block entity sits at pos, so a test that looks at a cell holding no carcass
     * fails here with a ClassCastException rather than returning null.
     */
    private static CarcassBlockEntity carcass(BlockPos pos) {
        return (CarcassBlockEntity) host.level().m_7702_(pos);
    }

    /**
     * Gives the bare name without a namespace, for example "bison_drained_carcass", which is the
     * form the assertions compare against.
     */
    private static String name(BlockPos pos) {
        return BuiltInRegistries.f_256975_.m_7981_(host.level().m_8055_(pos).m_60734_()).m_135815_();
    }

    /**
     * The stage comes from the block's own AbstractCarcassBlock.stage(state), and the cast fails
     * if the cell holds any other block.
     */
    private static int stage(BlockPos pos) {
        BlockState state = host.level().m_8055_(pos);
        return ((AbstractCarcassBlock) state.m_60734_()).stage(state);
    }

    /** Hooks a carcass item under a stone at x, y, z; the carcass hangs one block lower. */
    private static BlockPos hang(String item, int x, int y, int z) {
        // The stone gives the carcass something to hang from; clicking its underside places the
        // carcass in the cell below, so hang(item, 0, 66, 0) returns 0, 65, 0.
        host.run("/setblock " + x + " " + y + " " + z + " minecraft:stone");
        host.run("give " + item);
        host.run("place " + x + " " + y + " " + z + " down");
        return new BlockPos(x, y - 1, z);
    }

    /**
     * The tag holds only Age. Later checks compare whole tags with equals, so they pass only if
     * the carcass keeps exactly this tag and adds nothing to it.
     */
    private static CompoundTag mobData(int age) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Age", age);
        return tag;
    }

    @Test
    void aHungCarcassBleedsForItsBloodClassThenDrains() {
        BlockPos at = hang("alexsbutchery:bison_carcass", 0, 66, 0);
        // A hung carcass starts at stage 1; the lying carcasses in the next test stay at 0.
        assertEquals(1, stage(at));
        carcass(at).setMobData(mobData(7));
        // Ticking total - 1 leaves the carcass one tick short of draining. Fills grow in
        // proportion under integer division: with 100 total ticks and 5 fills, 99 * 5 / 100 gives
        // 4.
        int total = BloodClass.LARGE.totalTicks();
        host.run("tick " + (total - 1));
        assertTrue(carcass(at).isBleeding());
        assertEquals(total - 1, carcass(at).bleedTicks());
        assertEquals((total - 1) * BloodClass.LARGE.fills / total, carcass(at).fills());
        // The final tick replaces the block with the drained variant, which keeps stage 1 and the
        // same mob data.
        host.run("tick");
        assertEquals("bison_drained_carcass", name(at));
        assertEquals(1, stage(at));
        assertEquals(mobData(7), carcass(at).mobData());
    }

    @Test
    void aCarcassHookedUnderAirOrASeeThroughBlockLiesAndDoesNotBleed() {
        // The head is a see-through block, so the carcass hooked under it at 4, 65, 16 lies at
        // stage 0 instead of hanging.
        host.run("/setblock 4 66 16 alexsbutchery:bison_head");
        host.run("give alexsbutchery:bison_carcass");
        host.run("place 4 66 16 down");
        // Clicking the underside of air places the carcass in that cell, with air above it.
        host.run("give alexsbutchery:bison_carcass");
        host.run("place 6 66 16 down");
        // Three ticks are enough to show that neither carcass has started bleeding.
        host.run("tick 3");
        for (BlockPos at : new BlockPos[] {new BlockPos(4, 65, 16), new BlockPos(6, 66, 16)}) {
            assertEquals(0, stage(at));
            assertFalse(carcass(at).isBleeding());
        }
    }

    @Test
    void lyingCarcassesBleedOnlyWhereTheSpeciesBleedsOnTheGround() {
        host.run("/setblock 2 64 0 alexsbutchery:bison_carcass");
        host.run("/setblock 3 64 0 alexsbutchery:seal_carcass");
        host.run("tick 5");
        assertFalse(carcass(new BlockPos(2, 64, 0)).isBleeding());
        // The seal counts every one of the five ticks while lying, but the bison, which does not
        // bleed on the ground, never starts.
        assertEquals(5, carcass(new BlockPos(3, 64, 0)).bleedTicks());
    }

    @Test
    void acidDissolvesACarcassIntoItsSkeletonAndRefusesToolsMeanwhile() {
        BlockPos at = hang("alexsbutchery:bison_carcass", 0, 66, 4);
        carcass(at).setMobData(mobData(3));
        // The carcass bleeds for three ticks first, so the test can show that acid stops the
        // bleeding.
        host.run("tick 3");
        host.run("give butchery:bottle_of_sulfuric_acid");
        // The bottle is used up, the hand is left empty, and acid starts at tick 1.
        assertTrue(host.run("use 0 65 4").startsWith("CONSUME"));
        assertTrue(host.player().m_21205_().m_41619_());
        assertEquals(1, carcass(at).acidTicks());
        assertFalse(carcass(at).isBleeding());

        host.run("give butchery:iron_cleaver");
        // While the carcass dissolves, a cleaver's click is answered as consumed with the
        // dissolving message, and the cleaver's m_41773_ value stays 0.
        String out = host.run("use 0 65 4");
        assertTrue(out.startsWith("CONSUME") && out.contains(Component.m_237115_("message.alexsbutchery.dissolving").getString()), out);
        assertEquals(0, host.player().m_21205_().m_41773_());
        // Acid starts at 1, so TICKS - 2 more ticks bring it to TICKS - 1, one short, and the
        // block is still a carcass; the following tick reaches TICKS and makes the skeleton.
        host.run("tick " + (Acid.TICKS - 2));
        assertEquals("bison_carcass", name(at));
        host.run("tick");
        assertEquals("bison_skeleton", name(at));
        assertEquals(1, stage(at));
        assertEquals(mobData(3), carcass(at).mobData());
        // A skeleton takes no more acid; the bottle falls through to the tools and passes.
        host.run("give butchery:bottle_of_sulfuric_acid");
        assertTrue(host.run("use 0 65 4").startsWith("PASS"));
        // Nor does a creature without bones.
        host.run("/setblock 2 64 4 alexsbutchery:mimic_octopus_carcass");
        assertTrue(host.run("use 2 64 4").startsWith("PASS"));
    }

    @Test
    void aBrokenCarcassKeepsItsDataAndProcessAndPlacingRestoresThem() {
        // Ten ticks of bleeding give the process state that must survive breaking the block.
        BlockPos at = hang("alexsbutchery:bison_carcass", 0, 66, 8);
        carcass(at).setMobData(mobData(9));
        host.run("tick 10");
        host.level().m_7740_(at, true, host.player(), 512);
        // Takes the first item entity in the level, which assumes the broken carcass's drop is the
        // first item entity found there.
        ItemEntity drop = (ItemEntity) host.level().entities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        ItemStack item = drop.m_32055_();
        drop.m_146870_();

        // The dropped stack goes straight into the main hand, so placing it uses exactly the tag
        // it was dropped with.
        host.player().m_21008_(InteractionHand.MAIN_HAND, item);
        host.run("/setblock 0 66 10 minecraft:stone");
        // Placed under the stone at 0, 66, 10, the carcass hangs at 0, 65, 10. It resumes at 10
        // bleed ticks, and one tick takes it to 11.
        host.run("place 0 66 10 down");
        BlockPos placed = new BlockPos(0, 65, 10);
        assertEquals(mobData(9), carcass(placed).mobData());
        assertTrue(carcass(placed).isBleeding());
        assertEquals(10, carcass(placed).bleedTicks());
        host.run("tick");
        assertEquals(11, carcass(placed).bleedTicks());
    }

    @Test
    void storedProcessStateIsClampedToWhatTheBlockAllows() {
        // Starts from an empty main hand, since the player and whatever it held are shared with
        // the other tests.
        host.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // 9999 bleed ticks and 99 fills are out of range, and are expected to come back as LARGE's
        // totalTicks() and fills.
        host.run("give alexsbutchery:bison_carcass{BlockEntityTag:{Bleeding:1b,BleedTicks:9999,Fills:99}}");
        host.run("/setblock 0 66 12 minecraft:stone");
        host.run("place 0 66 12 down");
        CarcassBlockEntity bison = carcass(new BlockPos(0, 65, 12));
        assertEquals(BloodClass.LARGE.totalTicks(), bison.bleedTicks());
        assertEquals(BloodClass.LARGE.fills, bison.fills());
        // A creature without blood, placed lying on top of the stone at 0, 64, 14, stays not
        // bleeding even though its tag asks for it.
        host.run("give alexsbutchery:mimic_octopus_carcass{BlockEntityTag:{Bleeding:1b,BleedTicks:5}}");
        host.run("/setblock 0 63 14 minecraft:stone");
        host.run("place 0 63 14 up");
        assertFalse(carcass(new BlockPos(0, 64, 14)).isBleeding());
        // A drained carcass has bled already.
        host.run("give alexsbutchery:bison_drained_carcass{BlockEntityTag:{Bleeding:1b,BleedTicks:5}}");
        host.run("/setblock 0 63 16 minecraft:stone");
        host.run("place 0 63 16 up");
        assertFalse(carcass(new BlockPos(0, 64, 16)).isBleeding());
    }
}
