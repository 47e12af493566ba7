// Stand-in for FML: the mods the host declares loaded, each with the root its files come from.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.jetbrains.annotations.Nullable;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /**
     * One record stands for the mod's metadata, its file info and its file, so getFile returns the
     * same object and getModFileById can cast the mod info; in Forge these are three separate
     * objects.
     */
    private record Mod(String getModId, String getDisplayName, ArtifactVersion getVersion, Path base)
            implements IModInfo, IModFileInfo, IModFile {
        @Override public IModFile getFile() { return this; }

        @Override
        public Path findResource(String... pathName) {
            Path path = base;
            for (String part : pathName) path = path.resolve(part);
            return path;
        }
    }

    public static ModList get() { return INSTANCE; }

    /** Stand-in: the host declares a loaded mod. */
    public ModContainer add(String id, String displayName, String version, Path root) {
        ModContainer container = new ModContainer(new Mod(id, displayName, new DefaultArtifactVersion(version), root));
        mods.put(id, container);
        return container;
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    @Nullable
    public IModFileInfo getModFileById(String modId) {
        ModContainer container = mods.get(modId);
        return container == null ? null : (IModFileInfo) container.getModInfo();
    }
}
