// Stand-in for Minecraft: data attached to a placed block, saved and loaded as NBT.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    @Nullable
    protected Level f_58857_;
    protected boolean f_58859_;
    private BlockState blockState;
    @Nullable
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void m_155250_(BlockState state) { this.blockState = state; }

    @Nullable
    public Level m_58904_() { return f_58857_; }

    public void m_142339_(Level level) { this.f_58857_ = level; }

    // Subclasses call super first; Forge's data sits under ForgeData.
    public void m_142466_(CompoundTag tag) { if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData"); }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        return tag;
    }

    // The data plus the type id and position.
    public final CompoundTag m_187482_() {
        CompoundTag tag = m_187480_();
        tag.m_128359_("id", String.valueOf(BlockEntityType.m_58954_(type)));
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    // What a chunk sent to a client carries of this block entity: nothing unless overridden.
    public CompoundTag m_5995_() { return new CompoundTag(); }

    // The packet that sends a changed block entity to the clients: none unless overridden.
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Forge: called once the block entity is in its level.
    public void onLoad() {
    }

    // The stand-in keeps no dirty flags.
    public void m_6596_() {
    }

    public boolean m_58901_() { return f_58859_; }

    public void m_7651_() { this.f_58859_ = true; }
}
