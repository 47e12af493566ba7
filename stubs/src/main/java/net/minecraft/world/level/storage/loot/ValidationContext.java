// Stand-in for Minecraft: collects the problems found while checking loot tables, each with its path.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * No parameter set is kept here, so nothing checks which loot parameters elements use, unlike
 * Minecraft's validation.
 */
public record ValidationContext(List<String> problems, String path, LootDataResolver resolver, Set<LootDataId<?>> visited) {
    public ValidationContext(LootDataResolver resolver) { this(new ArrayList<>(), "", resolver, Set.of()); }

    public void m_79357_(String problem) { problems.add(path + ": " + problem); }

    public ValidationContext m_79365_(String child) { return new ValidationContext(problems, path + child, resolver, visited); }

    public ValidationContext m_278632_(String child, LootDataId<?> id) {
        Set<LootDataId<?>> inside = new HashSet<>(visited);
        inside.add(id);
        return new ValidationContext(problems, path + child, resolver, inside);
    }

    public boolean m_278820_(LootDataId<?> id) { return visited.contains(id); }

    public LootDataResolver m_278720_() { return resolver; }

    public List<String> m_79352_() { return problems; }
}
