// Stand-in for Minecraft: maps resource files under a directory to ids and back.
package net.minecraft.resources;

import java.util.Map;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter m_246568_(String dir) { return new FileToIdConverter(dir, ".json"); }

    public Map<ResourceLocation, Resource> m_247457_(ResourceManager manager) {
        return manager.m_214159_(prefix, id -> id.m_135815_().endsWith(extension));
    }

    /** The file ns:prefix/a/b.json gives the id ns:a/b. */
    public ResourceLocation m_245273_(ResourceLocation file) {
        String path = file.m_135815_();
        return new ResourceLocation(file.m_135827_(), path.substring(prefix.length() + 1, path.length() - extension.length()));
    }
}
