/*
 * Adds Jade tooltip guidance for two kinds of Butchery blocks: carcasses and the skin rack. Each
 * Guidance constant pairs a NativeButchery server function, which turns a block entity into a
 * payload, with a client function, which turns the block state and that payload into tooltip
 * lines. On the server the payload is stored under the constant's key. On the client it is read
 * back from that same key, which also serves as the provider's uid. Both halves are registered for
 * all blocks and block entities, so which blocks get lines rests on those NativeButchery
 * functions.
 */
package com.selradex.alexsbutchery.client.compat;

import com.selradex.alexsbutchery.compat.NativeButchery;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Jade guidance for Butchery's own carcasses and skin rack; NativeButchery picks out Butchery's blocks. */
@WailaPlugin
public final class AlexsButcheryJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        // Registered against BlockEntity itself, so every block entity is offered to each
        // provider; a null payload adds nothing to the data.
        for (Guidance guidance : Guidance.values()) registration.registerBlockDataProvider(guidance, BlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        for (Guidance guidance : Guidance.values()) registration.registerBlockComponent(guidance, Block.class);
    }

    /** The server's payload goes under the provider's key; the client's lines read it back from there. */
    private enum Guidance implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
        /**
         * CARCASS and RACK use separate keys, so both payloads can sit side by side in one server
         * tag without overwriting each other.
         */
        CARCASS(NativeButchery.DATA, NativeButchery::serverData, NativeButchery::lines),
        RACK(NativeButchery.RACK_DATA, NativeButchery::rackServerData, NativeButchery::rackLines);

        private final String key;
        private final Function<BlockEntity, CompoundTag> server;
        private final BiFunction<BlockState, CompoundTag, List<Component>> lines;

        Guidance(String key, Function<BlockEntity, CompoundTag> server,
                 BiFunction<BlockState, CompoundTag, List<Component>> lines) {
            this.key = key;
            this.server = server;
            this.lines = lines;
        }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            CompoundTag payload = server.apply(accessor.getBlockEntity());
            if (payload != null) data.m_128365_(key, payload);
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // No payload means nothing arrived from the server, and the lines stay empty.
            lines.apply(accessor.getBlockState(), data.m_128425_(key, Tag.TAG_COMPOUND) ? data.m_128469_(key) : null)
                    .forEach(tooltip::add);
        }

        @Override
        public ResourceLocation getUid() {
            // The data key doubles as the uid, so each key must be a valid resource location and
            // differ between the constants.
            return new ResourceLocation(key);
        }
    }
}
