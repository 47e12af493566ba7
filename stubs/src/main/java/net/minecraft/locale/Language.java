// Stand-in for Minecraft: the English strings of every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            for (Path root : classPathRoots("assets")) {
                try (Stream<Path> files = Files.list(root)) {
                    for (Path file : files.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            // Stores each value unchanged; Minecraft rewrites %d and %f style
                            // placeholders to %s when loading.
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } catch (IOException e) {
                    // Fails the whole load on an unreadable file, where Minecraft logs the error
                    // and goes on.
                    throw new IllegalStateException(e);
                }
            }
        }
        return instance;
    }

    public String m_6834_(String key) { return entries.getOrDefault(key, key); }

    /** Stand-in helper: the folders named dir at the roots of the class path (directories and jars). */
    public static List<Path> classPathRoots(String dir) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources(dir))) {
                URI uri = url.toURI();
                try {
                    if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // already open
                }
                roots.add(Path.of(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the class path's " + dir, e);
        }
        return roots;
    }
}
