// Stand-in for Minecraft: a block placement, into the clicked block when it can be replaced, else beside it.
package net.minecraft.world.item.context;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private boolean replaceClicked = true;

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        this.replaceClicked = level.m_8055_(hit.m_82425_()).m_60629_(this);
    }

    @Override
    public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }

    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this); }

    // All six directions, nearest to the player's look first; when placing beside the clicked
    // block, the direction into that block leads.
    public Direction[] m_6232_() {
        Player player = m_43723_();
        // Without a player this stub orders as if looking toward +z; Minecraft reads the player's
        // view angles, and its DirectionalPlaceContext supplies a fixed order instead.
        Vec3 look = player == null ? new Vec3(0, 0, 1) : player.m_20154_();
        Direction[] out = Direction.values().clone();
        Arrays.sort(out, Comparator.comparingDouble((Direction d) ->
                -(d.m_122429_() * look.f_82479_ + d.m_122430_() * look.f_82480_ + d.m_122431_() * look.f_82481_)));
        if (!replaceClicked) {
            Direction into = m_43719_().m_122424_();
            int i = Arrays.asList(out).indexOf(into);
            System.arraycopy(out, 0, out, 1, i);
            out[0] = into;
        }
        return out;
    }
}
