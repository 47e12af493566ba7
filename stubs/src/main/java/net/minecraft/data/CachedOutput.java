// Stand-in for Minecraft: where data providers write their files.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface CachedOutput {
    CachedOutput f_236019_ = (path, data) -> Files.write(Files.createDirectories(path.getParent()).resolve(path.getFileName()), data);

    void m_213871_(Path path, byte[] data) throws IOException;
}
