package com.selradex.alexsbutchery.def;

import com.selradex.alexsbutchery.AlexsButchery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * One butchered species: its creature, size, blood, skin step, flags and native drops per stage
 * (stage names from ProfileCodec.STAGES). One instance per species, compared by identity.
 * <p>
 * Flags: hook (hangs from a support), head (head, mount and head stage), rug, bones (skeleton),
 * organs, small, ground (bleeds lying), placed (death places the block).
 */
public record MobDef(String id, ResourceLocation entity, BloodClass blood, SkinStep skin, MountSize mount,
                     Set<String> flags, Map<String, List<Drop>> drops) {

    public boolean has(String flag) {
        return flags.contains(flag);
    }

    /** The id in words: grizzly_bear gives Grizzly Bear. */
    public String displayName() {
        StringBuilder out = new StringBuilder();
        for (String word : id.split("_")) {
            out.append(out.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    /** Native drop groups, in stage order. */
    public Collection<String> groups() {
        Set<String> groups = new LinkedHashSet<>();
        drops.values().forEach(list -> list.forEach(d -> {
            if (d.group() != null) groups.add(d.group());
        }));
        return groups;
    }

    /** Stages where the group has native drops. */
    public List<String> stagesOf(String group) {
        List<String> stages = new ArrayList<>();
        drops.forEach((stage, list) -> {
            if (!groupDrops(stage, group).isEmpty()) stages.add(stage);
        });
        return stages;
    }

    public Collection<Drop> groupDrops(String stage, String group) {
        return drops.getOrDefault(stage, List.of()).stream().filter(d -> group.equals(d.group())).toList();
    }

    public ResourceLocation stageTable(String stage) {
        return AlexsButchery.id("carcass/" + id + "/" + stage);
    }

    /** One level below the stage table, so it never equals one. */
    public ResourceLocation nativeGroupTable(String stage, String group) {
        return AlexsButchery.id("carcass/" + id + "/" + stage + "/" + group);
    }

    public ResourceLocation headId() {
        return AlexsButchery.id(id + "_head");
    }

    /** The creature's own drops, from its mod's namespace, that its carcass yields instead. */
    public Iterable<ResourceLocation> replacedDrops() {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        drops.values().forEach(list -> list.forEach(d -> {
            if (d.item().m_135827_().equals(entity.m_135827_())) out.add(d.item());
        }));
        return out;
    }

    public DeathSpawnMode deathSpawnMode() {
        return has("placed") ? DeathSpawnMode.PLACED_BLOCK : DeathSpawnMode.ITEM;
    }

    public boolean bleeds() {
        return blood != BloodClass.NONE;
    }

    public boolean canBleedOnGround() {
        return has("ground");
    }

    public boolean hookable() {
        return has("hook");
    }

    public boolean small() {
        return has("small");
    }

    public boolean organs() {
        return has("organs");
    }
}
