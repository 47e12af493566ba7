// Stand-in for Minecraft: the managers rebuilt on each data reload: tags, loot, recipes and advancements.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class ReloadableServerResources {
    private final RecipeManager recipes = new RecipeManager();
    private final LootDataManager lootData = new LootDataManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager(lootData);

    public RecipeManager m_206887_() { return recipes; }

    public LootDataManager m_278640_() { return lootData; }

    // The vanilla reload listeners in order: tags, loot, recipes, advancements (stub-internal).
    public List<PreparableReloadListener> listeners() { return List.of(TagLoader::loadAll, lootData, recipes, advancements); }

    // stub-internal
    public ServerAdvancementManager advancements() { return advancements; }
}
