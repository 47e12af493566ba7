// Stand-in for Minecraft: finds the renderer of a block entity; each one is made once, on first use.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Nullable
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(blockEntity.m_58903_());
        return provider == null ? null : (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.m_58903_(),
                type -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
    }
}
