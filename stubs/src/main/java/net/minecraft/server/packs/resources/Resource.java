// Stand-in for Minecraft: one file of a pack, with the id of the pack it came from.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Resource {
    private final String packId;
    private final Path path;

    public Resource(String packId, Path path) {
        this.packId = packId;
        this.path = path;
    }

    public String m_215506_() { return packId; }

    public BufferedReader m_215508_() throws IOException { return Files.newBufferedReader(path, StandardCharsets.UTF_8); }
}
