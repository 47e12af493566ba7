// Stand-in for Minecraft: the integrated server: one overworld, the player list and the reloadable data.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer {
    private final Map<String, List<Path>> packs;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private ReloadableResources resources;

    // packs: pack id to its data directories, bottom pack first (stub-internal).
    public MinecraftServer(Map<String, List<Path>> packs, long seed) {
        this.packs = packs;
        this.overworld = new ServerLevel(this, RandomSource.m_216335_(seed));
    }

    // Fresh resources over the packs; the host runs their listeners, then setResources (stub-internal).
    public ReloadableResources prepareResources() {
        return new ReloadableResources(new MultiPackResourceManager(packs), new ReloadableServerResources());
    }

    public void setResources(ReloadableResources resources) { this.resources = resources; }

    public ServerLevel m_129783_() { return overworld; }

    public PlayerList m_6846_() { return playerList; }

    public RegistryAccess.Frozen m_206579_() { return RegistryAccess.f_243945_; }

    // Forge: the resources in force.
    public ReloadableResources getServerResources() { return resources; }

    public RecipeManager m_129894_() { return resources.f_206585_().m_206887_(); }

    public LootDataManager m_278653_() { return resources.f_206585_().m_278640_(); }

    public record ReloadableResources(ResourceManager f_206584_, ReloadableServerResources f_206585_) {
    }
}
