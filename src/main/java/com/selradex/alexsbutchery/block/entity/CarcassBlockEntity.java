package com.selradex.alexsbutchery.block.entity;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.CarcassBlock;
import com.selradex.alexsbutchery.block.CarcassIndex;
import com.selradex.alexsbutchery.block.MobBlock;
import com.selradex.alexsbutchery.butcher.Acid;
import com.selradex.alexsbutchery.butcher.CarcassPolicy;
import com.selradex.alexsbutchery.butcher.PortableCarcass;
import com.selradex.alexsbutchery.def.BloodClass;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.registry.ModBlockEntities;
import com.selradex.alexsbutchery.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of every block of the mod: the mob snapshot it shows, and the world processes
 * (bleeding, acid) of a carcass. Saved through PortableCarcass, so an item carries the same keys, and
 * sent with them to the clients, whose renderer draws the snapshot.
 */
public class CarcassBlockEntity extends BlockEntity {
    private CompoundTag mobData = new CompoundTag();
    private boolean bleeding;
    private int bleedTicks;
    private int fills;
    private int acidTicks;

    public CarcassBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CARCASS.get(), pos, state);
    }

    public MobDef def() {
        return ((MobBlock) m_58900_().m_60734_()).def();
    }

    public CompoundTag mobData() {
        return mobData;
    }

    public void setMobData(CompoundTag mobData) {
        this.mobData = mobData.m_6426_();
        m_6596_();
    }

    public boolean isBleeding() {
        return bleeding;
    }

    public int bleedTicks() {
        return bleedTicks;
    }

    public int fills() {
        return fills;
    }

    public int acidTicks() {
        return acidTicks;
    }

    public void restorePortable(PortableCarcass.Payload payload) {
        mobData = payload.mobData().m_6426_();
        bleeding = payload.bleeding();
        bleedTicks = payload.bleedTicks();
        fills = payload.fills();
        acidTicks = payload.acidTicks();
        m_6596_();
    }

    /** Acid starts at 1 and stops any bleeding. */
    public void pourAcid() {
        acidTicks = 1;
        bleeding = false;
        bleedTicks = 0;
        fills = 0;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        restorePortable(PortableCarcass.decode(tag, m_58900_(), def()));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        PortableCarcass.save(this, tag);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187480_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null) CarcassIndex.add(f_58857_, f_58858_);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        if (f_58857_ != null) CarcassIndex.remove(f_58857_, f_58858_);
    }

    /**
     * Acid runs first and ends in the skeleton. Otherwise a fresh carcass of a bleeding species
     * bleeds while it hangs, or lying where the policy lets it bleed on the ground, and is replaced
     * by its drained block once its blood class's ticks have run.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CarcassBlockEntity be) {
        if (be.acidTicks > 0) {
            if (++be.acidTicks >= Acid.TICKS) {
                Acid.dissolve(level, pos, state, be);
            } else {
                be.m_6596_();
            }
            return;
        }
        // Staged and drained carcasses are CarcassBlocks too, on the staged range; they never bleed.
        if (!(state.m_60734_() instanceof CarcassBlock carcass)
                || carcass.stateProperty() != AbstractCarcassBlock.BLOCKSTATE_FRESH) return;
        MobDef def = carcass.def();
        if (!def.bleeds() || !carcass.hanging(state) && !CarcassPolicy.current().canBleedOnGround(def)) return;
        BloodClass blood = def.blood();
        be.bleeding = true;
        be.bleedTicks++;
        // The fills grow with the ticks and reach the blood class's fills as it drains.
        be.fills = be.bleedTicks * blood.fills / blood.totalTicks();
        be.m_6596_();
        if (be.bleedTicks >= blood.totalTicks()) {
            // The drained block starts with no action done, still hanging if the carcass hung.
            Block drained = ModBlocks.of(def).drained().get();
            replace(level, pos, state, drained.m_49966_().m_61124_(AbstractCarcassBlock.BLOCKSTATE_STAGED,
                    carcass.stage(state) % 2), be.mobData);
        }
    }

    /** Turns the block into another form of the species, keeping facing and mob data. */
    public static void replace(Level level, BlockPos pos, BlockState from, BlockState to, CompoundTag mobData) {
        level.m_7731_(pos, to.m_61124_(AbstractCarcassBlock.FACING, from.m_61143_(AbstractCarcassBlock.FACING)), 3);
        if (level.m_7702_(pos) instanceof CarcassBlockEntity next) next.setMobData(mobData);
    }
}
