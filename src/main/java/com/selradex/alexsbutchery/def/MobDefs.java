/*
 * Builds the fixed table of butchered species when the class loads, and answers lookups by name or
 * by creature id. The static block hands each species to mob. mob turns a flag string and a flat
 * list of stage names and drops into an immutable MobDef, then files it in two maps. BY_ID keeps
 * declaration order, so all() follows the order of the calls below, and so does ModBlocks, which
 * iterates it.
 */
package com.selradex.alexsbutchery.def;

import static com.selradex.alexsbutchery.def.BloodClass.LARGE;
import static com.selradex.alexsbutchery.def.BloodClass.MEDIUM;
import static com.selradex.alexsbutchery.def.BloodClass.NONE;
import static com.selradex.alexsbutchery.def.BloodClass.SMALL;

import com.selradex.alexsbutchery.AlexsButchery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** The butchered species of Alex's Mobs. */
public final class MobDefs {
    /**
     * Insertion-ordered, so all() returns species in the order the static block declares them.
     */
    private static final Map<String, MobDef> BY_ID = new LinkedHashMap<>();
    /**
     * Keyed by alexsmobs:<id>, the creature a species comes from; only byEntityId reads it.
     */
    private static final Map<ResourceLocation, MobDef> BY_ENTITY = new HashMap<>();

    /**
     * One instance shared by every species that skins to leather; its namespace is the game's, so
     * MobDef.replacedDrops never lists it.
     */
    private static final Drop LEATHER = Drop.of("minecraft:leather", 1, 2);
    private static final Drop BONES = Drop.of("minecraft:bone", 1, 3);

    static {
        // id, blood, skin step, size, flags, then each stage name followed by its drops.
        mob("grizzly_bear", LARGE, SkinStep.SKIN, MountSize.LARGE, "hook head rug bones organs",
                "skin", Drop.of("alexsmobs:bear_fur", 1), "cut_1", meat("raw_bear_meat", 2, 3),
                "cut_2", meat("raw_bear_meat", 2, 3), "cut_3", BONES);
        mob("dropbear", LARGE, SkinStep.SKIN, MountSize.LARGE, "hook head rug bones organs",
                "skin", LEATHER, "cut_1", meat("raw_bear_meat", 1, 2), "cut_2", meat("raw_bear_meat", 1, 2), "cut_3", BONES);
        mob("sea_bear", LARGE, SkinStep.SKIN, MountSize.LARGE, "hook head bones organs",
                "skin", LEATHER, "cut_1", meat("raw_bear_meat", 2, 3), "cut_2", meat("raw_bear_meat", 2, 3), "cut_3", BONES);
        mob("crocodile", MEDIUM, SkinStep.SKIN, MountSize.LARGE, "hook head bones organs",
                "skin", Drop.of("alexsmobs:crocodile_scute", 1, 2), "cut_1", meat("raw_crocodile_meat", 1, 2),
                "cut_2", meat("raw_crocodile_meat", 1, 2), "cut_3", BONES);
        mob("caiman", MEDIUM, SkinStep.SKIN, MountSize.MEDIUM, "hook head bones organs",
                "skin", LEATHER, "cut_1", meat("raw_crocodile_meat", 1), "cut_2", meat("raw_crocodile_meat", 1), "cut_3", BONES);
        mob("anaconda", MEDIUM, SkinStep.SKIN, MountSize.MEDIUM, "hook head bones organs",
                "skin", LEATHER, "cut_1", meat("raw_snake_meat", 2, 3), "cut_2", meat("raw_snake_meat", 2, 3), "cut_3", BONES);
        // Bison's cut_3 holds two drops, a meat and then BONES, because every drop up to the next
        // stage name joins the last stage.
        mob("bison", LARGE, SkinStep.SKIN, MountSize.LARGE, "hook head rug bones organs",
                "skin", Drop.of("alexsmobs:bison_fur", 1, 2), "cut_1", meat("raw_bison_meat", 2, 3),
                "cut_2", meat("raw_bison_meat", 2, 4), "cut_3", meat("raw_bison_meat", 1, 2), BONES);
        // Plucked rather than skinned, so its first stage after head is named pluck; it has no
        // cut_3, and its bones drop in cut_2.
        mob("emu", MEDIUM, SkinStep.PLUCK, MountSize.MEDIUM, "hook head bones organs",
                "pluck", Drop.of("alexsmobs:emu_feather", 1, 3), "cut_1", meat("raw_bird_meat", 2, 3),
                "cut_2", meat("raw_bird_meat", 1, 2), BONES);
        mob("froststalker", MEDIUM, SkinStep.SKIN, MountSize.MEDIUM, "hook head rug bones organs",
                "skin", LEATHER, "cut_1", meat("raw_froststalker_meat", 1, 2), "cut_2", meat("raw_froststalker_meat", 1, 2),
                "cut_3", BONES);
        mob("tusklin", LARGE, SkinStep.SKIN, MountSize.LARGE, "hook head bones organs",
                "skin", Drop.of("minecraft:leather", 2, 3), "cut_1", meat("raw_tusklin_meat", 2, 3),
                "cut_2", meat("raw_tusklin_meat", 2, 3), "cut_3", BONES);
        mob("seal", MEDIUM, SkinStep.SKIN, MountSize.MEDIUM, "head bones organs ground",
                "skin", LEATHER, "cut_1", meat("raw_seal_meat", 1, 2), "cut_2", meat("raw_seal_meat", 1, 2), "cut_3", BONES);
        // The placed flag makes deathSpawnMode give PLACED_BLOCK; with no head flag it gets no
        // head stage, and SkinStep.NONE gives it no skin stage.
        mob("orca", LARGE, SkinStep.NONE, MountSize.LARGE, "bones organs ground placed",
                "cut_1", meat("raw_whale_meat", 3, 5), "cut_2", meat("raw_whale_meat", 3, 5), "cut_3", meat("raw_whale_meat", 2, 4), BONES);
        mob("cachalot_whale", LARGE, SkinStep.NONE, MountSize.LARGE, "bones organs ground placed",
                "cut_1", meat("raw_whale_meat", 4, 6), "cut_2", meat("raw_whale_meat", 4, 6), "cut_3", meat("raw_whale_meat", 3, 5), BONES);
        // NONE blood makes bleeds() false, so ModBlocks gives it a staged carcass and no drained
        // block.
        mob("bunfungus", NONE, SkinStep.NONE, MountSize.MEDIUM, "head",
                "cut_1", meat("raw_bunfungus_meat", 1, 2), "cut_2", meat("raw_bunfungus_meat", 1, 2), "cut_3", meat("raw_bunfungus_meat", 1));
        mob("seagull", SMALL, SkinStep.PLUCK, MountSize.SMALL, "hook head bones small",
                "pluck", Drop.of("minecraft:feather", 1, 3), "cut_1", meat("raw_bird_meat", 1), "cut_2", meat("raw_bird_meat", 0, 1));
        mob("hummingbird", SMALL, SkinStep.PLUCK, MountSize.SMALL, "hook head small",
                "pluck", Drop.of("minecraft:feather", 1), "cut_1", meat("raw_bird_meat", 1), "cut_2", meat("raw_bird_meat", 0, 1));
        mob("terrapin", SMALL, SkinStep.NONE, MountSize.SMALL, "head bones small ground",
                "cut_1", drop(Drop.SHELL, "terrapin_shell", 1, 1), "cut_2", meat("raw_turtle_meat", 1));
        mob("alligator_snapping_turtle", MEDIUM, SkinStep.NONE, MountSize.MEDIUM, "head bones organs ground",
                "cut_1", drop(Drop.SHELL, "snapping_turtle_shell", 1, 1), "cut_2", meat("raw_turtle_meat", 1, 2), "cut_3", BONES);
        mob("mantis_shrimp", NONE, SkinStep.NONE, MountSize.SMALL, "small",
                "cut_1", drop(Drop.TAIL, "raw_shrimp_tail", 1, 1));
        // The empty flag string gives an empty flag set, so this species gets only its carcass
        // block.
        mob("mimic_octopus", NONE, SkinStep.NONE, MountSize.SMALL, "",
                "cut_1", drop(Drop.TENTACLES, "raw_tentacle", 1, 2), "cut_2", drop(Drop.TENTACLES, "raw_tentacle", 1, 2));
        mob("devils_hole_pupfish", NONE, SkinStep.NONE, MountSize.SMALL, "small",
                "cut_1", drop(Drop.FISH, "raw_fish_fillet", 1, 1));
        mob("mudskipper", NONE, SkinStep.NONE, MountSize.SMALL, "small",
                "cut_1", drop(Drop.FISH, "raw_fish_fillet", 1, 1));
    }

    /**
     * Every meat drop is put in the MEAT group, which MobDef.groups and stagesOf key on.
     */
    private static Drop meat(String item, int min, int max) {
        return drop(Drop.MEAT, item, min, max);
    }

    private static Drop meat(String item, int count) {
        return meat(item, count, count);
    }

    private static Drop drop(String group, String item, int min, int max) {
        // Chance is always 1f; min may be 0, as in the seagull's second cut.
        return new Drop(AlexsButchery.id(item), min, max, 1f, group);
    }

    /** A stage name starts a stage; the drops after it belong to it. A head species gets a head stage first. */
    private static void mob(String id, BloodClass blood, SkinStep skin, MountSize mount, String flags, Object... stages) {
        // Set.of throws IllegalArgumentException on a duplicate, so a flag written twice fails the
        // static initialiser; splitting an empty string would give one empty flag, hence the
        // special case.
        Set<String> flagSet = Set.of(flags.isEmpty() ? new String[0] : flags.split(" "));
        Map<String, List<Drop>> drops = new LinkedHashMap<>();
        // The head stage goes in first, so grizzly_bear's stages run head, skin, cut_1, cut_2,
        // cut_3.
        if (flagSet.contains("head")) {
            drops.put("head", List.of(new Drop(AlexsButchery.id(id + "_head"), 1, 1, 1f)));
        }
        // Null until the first stage name, so the varargs must start with a String; a leading Drop
        // throws NullPointerException at current.add.
        List<Drop> current = null;
        for (Object o : stages) {
            if (o instanceof String stage) {
                // A repeated stage name replaces the earlier list but keeps its first position.
                drops.put(stage, current = new ArrayList<>());
            } else {
                // Anything that is neither a String nor a Drop fails this cast with
                // ClassCastException.
                current.add((Drop) o);
            }
        }
        // Swaps each list being filled for an immutable copy, so the finished MobDef cannot
        // change.
        drops.replaceAll((stage, list) -> List.copyOf(list));
        // The creature is always alexsmobs:<id>, so byEntityId finds a species only when its id
        // equals that creature's path.
        MobDef def = new MobDef(id, new ResourceLocation("alexsmobs", id), blood, skin, mount, flagSet,
                Collections.unmodifiableMap(drops));
        BY_ID.put(id, def);
        // A second species with the same id or creature replaces the first in that map.
        BY_ENTITY.put(def.entity(), def);
    }

    @Nullable
    public static MobDef byId(String id) {
        return BY_ID.get(id);
    }

    @Nullable
    public static MobDef byEntityId(ResourceLocation entity) {
        // Null for any creature without a species entry.
        return BY_ENTITY.get(entity);
    }

    public static Collection<MobDef> all() {
        return BY_ID.values();
    }

    private MobDefs() {
    }
}
