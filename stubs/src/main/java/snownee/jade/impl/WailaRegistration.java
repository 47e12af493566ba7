// Stand-in for Jade: the plugins' registrations, and the tooltip of a looked-at block (server data, then lines).
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    private final List<Map.Entry<Class<? extends BlockEntity>, IServerDataProvider<BlockAccessor>>> data = new ArrayList<>();
    private final List<Map.Entry<Class<? extends Block>, IBlockComponentProvider>> lines = new ArrayList<>();

    public WailaRegistration(Iterable<? extends IWailaPlugin> plugins) {
        for (IWailaPlugin plugin : plugins) {
            plugin.register(this);
            plugin.registerClient(this);
        }
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntity) {
        data.add(Map.entry(blockEntity, provider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> block) {
        lines.add(Map.entry(block, provider));
    }

    /**
     * Runs the data providers, then the line providers, in registration order and in one call on
     * the same level, whereas Jade gathers the server data on the server, sends it, and orders
     * providers by priority.
     */
    public List<Component> look(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Accessor at = new Accessor(state, level.m_7702_(pos), new CompoundTag());
        for (var e : data) if (e.getKey().isInstance(at.getBlockEntity)) e.getValue().appendServerData(at.getServerData, at);
        List<Component> out = new ArrayList<>();
        for (var e : lines) if (e.getKey().isInstance(state.m_60734_())) e.getValue().appendTooltip(out::add, at, new IPluginConfig() {});
        return out;
    }

    private record Accessor(BlockState getBlockState, @Nullable BlockEntity getBlockEntity, CompoundTag getServerData)
            implements BlockAccessor {}
}
