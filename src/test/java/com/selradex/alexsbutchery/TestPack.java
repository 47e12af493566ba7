package com.selradex.alexsbutchery;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

/** Writes a test's own data pack: loot tables for the host's --datapack. */
public final class TestPack {

    /** A table dropping {@code count} of one item. */
    public static void table(Path pack, String id, String item, int count) {
        ResourceLocation table = new ResourceLocation(id);
        String json = "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"" + item
                + "\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":" + count + "}]}]}]}";
        try {
            Path file = pack.resolve("data/" + table.m_135827_() + "/loot_tables/" + table.m_135815_() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The count of an item in the host's "Dropped N item" lines. */
    public static int dropped(String out, String item) {
        int total = 0;
        for (String line : out.split("\n")) {
            String[] words = line.split(" ");
            if (words.length >= 3 && words[0].equals("Dropped") && words[2].equals(item)) total += Integer.parseInt(words[1]);
        }
        return total;
    }

    private TestPack() {
    }
}
