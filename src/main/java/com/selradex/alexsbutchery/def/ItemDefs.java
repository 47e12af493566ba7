package com.selradex.alexsbutchery.def;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** The mod's plain items: raw meats with their cooked forms, and shells. */
public final class ItemDefs {

    /** One item; {@code cookedId} is the path of its cooked form, null when it has none. */
    public record ItemDef(String id, @Nullable String cookedId) {}

    private static final Map<String, ItemDef> BY_ID = new LinkedHashMap<>();

    static {
        for (String meat : List.of("bear_meat", "froststalker_meat", "tusklin_meat", "seal_meat", "whale_meat",
                "bunfungus_meat", "crocodile_meat", "snake_meat", "bison_meat", "bird_meat", "turtle_meat",
                "shrimp_tail", "tentacle", "fish_fillet")) {
            add(new ItemDef("raw_" + meat, "cooked_" + meat));
            add(new ItemDef("cooked_" + meat, null));
        }
        add(new ItemDef("terrapin_shell", null));
        add(new ItemDef("snapping_turtle_shell", null));
    }

    private static void add(ItemDef def) {
        BY_ID.put(def.id(), def);
    }

    /** Our item by path, without the namespace. */
    @Nullable
    public static ItemDef byId(String path) {
        return BY_ID.get(path);
    }

    public static Collection<ItemDef> all() {
        return BY_ID.values();
    }

    private ItemDefs() {
    }
}
