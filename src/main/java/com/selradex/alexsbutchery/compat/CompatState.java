package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.compat.profile.GroupSpec;
import com.selradex.alexsbutchery.compat.profile.ProfileSet;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * The resolved, immutable output of one profile compile. Published per server as a
 * single reference, so consumers never observe a half-built set.
 */
public final class CompatState {

    /** (entity, group, stage). */
    public record Key(ResourceLocation entity, String group, String stage) {
        @Override
        public String toString() {
            return entity + " " + group + " @ " + stage;
        }
    }

    public enum Severity { INFO, WARNING, ERROR }

    /** One validate diagnostic. */
    public record Diagnostic(Severity severity, String source, String message) {
        @Override
        public String toString() {
            return severity + " " + source + ": " + message;
        }
    }

    /** A fully-resolved provider choice: selects the emitted item at roll time. */
    public sealed interface Choice {}

    /**
     * A provider's output choice. Without a fixed {@code item}, the item is decided at
     * roll time by the carcass's numeric variant tag.
     */
    public record Provided(ResourceLocation profile, String provider, GroupSpec spec,
                           @Nullable Item item, Map<Integer, Item> variantItems) implements Choice {
        /** Select the item to emit for the carcass variant {@code snapshot}. */
        @Nullable
        public Item select(CompoundTag snapshot) {
            // A fixed item wins outright; the snapshot and the variant map are not consulted.
            if (item != null) return item;
            if (!snapshot.m_128425_(spec.variants().nbt(), Tag.TAG_ANY_NUMERIC)) return null;
            // The variant is read as an int. A value with no entry in variantItems returns null,
            // and the caller then moves on to the next layer.
            return variantItems.get(snapshot.m_128451_(spec.variants().nbt()));
        }

        /** True when the item depends on the carcass variant. */
        public boolean conditional() {
            // Conditional means exactly "no fixed item". primary() skips these layers; at roll
            // time they are kept.
            return item == null;
        }

        @Nullable
        public Item item() {
            return item;
        }
    }

    /** Use the entity's native loot wholesale. */
    public enum Native implements Choice { INSTANCE }

    /** One rejected layer and why. */
    public record Rejection(ResourceLocation profile, String provider, String reason,
                            Severity severity) {}

    /** The ordered provider chain for one group/stage, plus any rejected layers. */
    public record Resolution(List<Choice> chain, List<Rejection> rejected) {
        public Resolution {
            // Both lists are copied and become immutable, so later changes to the builder's lists
            // cannot alter a published resolution. Null elements are rejected here.
            chain = List.copyOf(chain);
            rejected = List.copyOf(rejected);
        }

        /**
         * The representative output for previews and validation: the first choice that
         * is not conditional on a carcass variant, or {@link Native#INSTANCE} if none.
         */
        public Choice primary() {
            // Fixed providers and Native both count as representative. For example, [conditional
            // A, fixed B] gives B, and [conditional A] alone gives Native.
            for (Choice c : chain) {
                if (c instanceof Provided p) {
                    if (p.conditional()) continue;
                }
                return c;
            }
            return Native.INSTANCE;
        }
    }

    /** Per-provider status. */
    public record ProviderStatus(String provider, boolean installed, String version,
                                 boolean enabled, int activeProfiles) {}

    /**
     * One shared instance, used for unprofiled keys and when no state is published.
     */
    public static final Resolution NATIVE_ONLY =
            new Resolution(List.of(Native.INSTANCE), List.of());

    final CompatPolicy policy;
    final ProfileSet profiles;
    final Map<Key, Resolution> resolutions;
    final Map<ResourceLocation, Set<Item>> suppression;
    final Map<ResourceLocation, Set<Item>> nativeSuppression;
    final Set<Item> packGlobalRemovals;
    final Set<ResourceLocation> hiddenItems;
    final Map<String, ProviderStatus> providers;
    final List<Diagnostic> diagnostics;
    final RecipePolicy.Result recipes;
    final CompatView view;
    final boolean degraded;

    CompatState(CompatPolicy policy, ProfileSet profiles,
                Map<Key, Resolution> resolutions,
                Map<ResourceLocation, Set<Item>> suppression,
                Map<ResourceLocation, Set<Item>> nativeSuppression,
                Set<Item> packGlobalRemovals, Set<ResourceLocation> hiddenItems,
                Map<String, ProviderStatus> providers, List<Diagnostic> diagnostics,
                RecipePolicy.Result recipes, CompatView view, boolean degraded) {
        this.policy = policy;
        this.profiles = profiles;
        // The maps are wrapped, not copied, so the caller hands them over and must not mutate them
        // afterwards. The inner item sets are not wrapped either.
        this.resolutions = Collections.unmodifiableMap(resolutions);
        this.suppression = Collections.unmodifiableMap(suppression);
        this.nativeSuppression = Collections.unmodifiableMap(nativeSuppression);
        // These sets are copied, keeping the caller's iteration order.
        this.packGlobalRemovals = Collections.unmodifiableSet(new LinkedHashSet<>(packGlobalRemovals));
        this.hiddenItems = Collections.unmodifiableSet(new LinkedHashSet<>(hiddenItems));
        this.providers = Collections.unmodifiableMap(providers);
        this.diagnostics = List.copyOf(diagnostics);
        this.recipes = recipes;
        this.view = view;
        this.degraded = degraded;
    }

    public CompatPolicy policy() { return policy; }

    public ProfileSet profiles() { return profiles; }

    public Map<Key, Resolution> resolutions() { return resolutions; }

    public Map<String, ProviderStatus> providers() { return providers; }

    public List<Diagnostic> diagnostics() { return diagnostics; }

    public RecipePolicy.Result recipes() { return recipes; }

    public CompatView view() { return view; }

    public Set<ResourceLocation> hiddenItems() { return hiddenItems; }

    /** Items globally removed across all compiled output. */
    public Set<Item> packGlobalRemovals() { return packGlobalRemovals; }

    public boolean degraded() { return degraded; }

    /** The resolution for a (entity, group, stage), or {@link #NATIVE_ONLY} when unprofiled. */
    public Resolution resolution(ResourceLocation entity, String group, String stage) {
        // Key is a record, so a freshly built key matches by value.
        Resolution r = resolutions.get(new Key(entity, group, stage));
        return r == null ? NATIVE_ONLY : r;
    }

    /** Items suppressed for an entity; empty when none. */
    public Set<Item> suppression(ResourceLocation entity) {
        return suppression.getOrDefault(entity, Set.of());
    }

    public Set<Item> nativeSuppression(ResourceLocation entity) {
        return nativeSuppression.getOrDefault(entity, Set.of());
    }

    public long count(Severity severity) {
        return diagnostics.stream().filter(d -> d.severity() == severity).count();
    }

    // --- publication (immutable, single-reference swap) ------------------------

    private record Holder(MinecraftServer server, CompatState state) {}

    /**
     * Only one state exists per process. A reader sees either the old holder or the new one, never
     * a mix.
     */
    private static volatile Holder current;

    @Nullable
    public static CompatState get(MinecraftServer server) {
        Holder h = current;
        // The server is compared by identity, so a state left from another server instance reads
        // as null.
        return h != null && h.server == server ? h.state : null;
    }

    static void publish(MinecraftServer server, CompatState state) {
        current = new Holder(server, state);
    }

    static void clear(MinecraftServer server) {
        Holder h = current;
        // This clears only the state this server owns. A holder published for a different server
        // is left in place.
        if (h != null && h.server == server) current = null;
    }

    /** Install {@code state} as current for the duration of {@code body}, then restore the previous one. */
    public static void withState(MinecraftServer server, CompatState state, Runnable body) {
        // The swap is global, not per-thread, so every reader sees the temporary state while body
        // runs. The previous holder comes back even if body throws, and nested calls unwind in
        // reverse order.
        Holder previous = current;
        current = new Holder(server, state);
        try {
            body.run();
        } finally {
            current = previous;
        }
    }
}
