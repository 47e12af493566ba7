// Stand-in for Minecraft: a resource manager over pack roots, each a data directory holding <namespace>/....
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    // Pack id to the pack's data directories, bottom pack first.
    private final Map<String, List<Path>> packs;

    public MultiPackResourceManager(Map<String, List<Path>> packs) { this.packs = packs; }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        m_214160_(directory, filter).forEach((id, stack) -> out.put(id, stack.get(stack.size() - 1)));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
        packs.forEach((pack, roots) -> roots.forEach(root -> {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String[] path = root.relativize(file).toString().replace('\\', '/').split("/", 2);
                    if (path.length < 2 || !path[1].startsWith(directory + "/")) continue;
                    try {
                        ResourceLocation id = new ResourceLocation(path[0], path[1]);
                        if (filter.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, file));
                    } catch (ResourceLocationException e) {
                        // Files with names that are no valid ids are skipped, as vanilla does.
                    }
                }
            } catch (IOException e) {
                // A missing or unreadable root throws here; Minecraft logs or skips a directory it
                // cannot list and goes on.
                throw new UncheckedIOException(e);
            }
        }));
        return out;
    }
}
