// Stand-in for Minecraft: one file of a pack, with the id of the pack it came from.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public record Resource(String m_215506_, Path path) {
    public BufferedReader m_215508_() throws IOException { return Files.newBufferedReader(path, StandardCharsets.UTF_8); }
}
