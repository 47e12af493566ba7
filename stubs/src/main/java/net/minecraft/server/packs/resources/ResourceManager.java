// Stand-in for Minecraft: the server data of the enabled packs, later packs over earlier ones.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    // listResources: the top pack's file for every matching id under the directory.
    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);

    // listResourceStacks: every pack's file for every matching id, bottom pack first.
    Map<ResourceLocation, List<Resource>> m_214160_(String directory, Predicate<ResourceLocation> filter);
}
