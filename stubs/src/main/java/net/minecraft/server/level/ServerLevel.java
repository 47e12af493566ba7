// Stand-in for Minecraft: the server's level; ticks block entities and keeps the entities added to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, RandomSource random) {
        super(random);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public boolean m_7967_(Entity entity) { return entity.m_9236_() == this && entities.add(entity); }

    // The entities added and not discarded, in order (stub-internal; the host prints the item entities).
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    // Runs the ticker of every block entity still in place.
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (!be.m_58901_()) tick(be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(T be) {
        BlockEntityTicker<T> ticker = be.m_58900_().m_60734_() instanceof EntityBlock block
                ? block.m_142354_(this, be.m_58900_(), (BlockEntityType<T>) be.m_58903_()) : null;
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
    }
}
