// Stand-in for Minecraft: the output folder of a data run and paths inside it; only data packs are written.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public record PackOutput(Path root) {
    public Path m_247566_(Target target) { return root.resolve("data"); }

    public PathProvider m_245269_(Target target, String kind) { return new PathProvider(m_247566_(target), kind); }

    public enum Target { DATA_PACK }

    /** data/<ns>/<kind>/<path>.json */
    public record PathProvider(Path root, String kind) {
        public Path m_245731_(ResourceLocation id) { return root.resolve(id.m_135827_() + "/" + kind + "/" + id.m_135815_() + ".json"); }
    }
}
