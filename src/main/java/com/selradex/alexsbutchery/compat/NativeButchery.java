package com.selradex.alexsbutchery.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selradex.alexsbutchery.AlexsButchery;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Jade guidance for Butchery's own carcasses and skin rack, read as data from
 * {@code /data/alexsbutchery/native_butchery.json}.
 *
 * <p>The table is keyed by the Butchery versions it was verified against; when the installed
 * Butchery matches none of them, no carcass guidance is shown. Blocks are looked up by registry id
 * and their state read from the blockstate and block-entity persistent data.
 */
public final class NativeButchery {

    public static final String DATA = "alexsbutchery:native";
    private static final String RESOURCE = "/data/alexsbutchery/native_butchery.json";
    public static final String RACK_DATA = "alexsbutchery:native_rack";

    /** One cut: which tool to use and the action that names it. */
    public record Step(String tool, String action) {}

    /**
     * A reachable carcass state. {@link #next} is null when no cut applies, in which case
     * {@link #hang}, {@link #tray} or {@link #bleeding} may describe what the carcass waits for.
     * {@link #to} is where a cut delivers items, if anywhere. {@link #done}/{@link #total} are the
     * progress counter, 0 where the node shows no progress.
     */
    public record Node(int state, Map<String, Double> flags, @Nullable Step next, @Nullable String to,
                       int done, int total,
                       boolean hang, boolean tray, boolean bleeding) {
        @Nullable
        public Step next() {
            return next;
        }

        @Nullable
        public String to() {
            return to;
        }
    }

    /** A whole carcass kind: the watched flags and every state the table reaches. */
    public record Descriptor(ResourceLocation block, String kind, Set<String> watch, List<Node> nodes) {}

    private record Table(Map<ResourceLocation, Descriptor> byId, Map<ResourceLocation, String> excluded,
                         List<String> versions, @Nullable String version, Map<Block, Descriptor> byBlock) {
        @Nullable
        public String version() {
            return version;
        }
    }

    /**
     * Volatile so a thread that skips the lock in table() sees a fully built Table. The table is
     * built once and never replaced.
     */
    private static volatile Table table;

    /**
     * Double-checked locking: load runs at most once, on the first call. Block ids not yet in the
     * registry at that moment are left out of byBlock for good.
     */
    private static Table table() {
        Table t = table;
        if (t != null) return t;
        synchronized (NativeButchery.class) {
            if (table == null) table = load(installedVersion());
            return table;
        }
    }

    /** Parses the table for the given installed Butchery version; a missing or broken file yields
     *  an empty table. */
    static Table load(String installed) {
        // Read from the mod's own jar on the classpath, not from a datapack, so the file cannot be
        // overridden at runtime.
        InputStream in = NativeButchery.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            AlexsButchery.LOGGER.error("{} is missing: Butchery's own carcasses get no Jade guidance", RESOURCE);
            return new Table(Map.of(), Map.of(), List.of(), null, Map.of());
        }
        // Any failure below, including a missing required key or a non-numeric value, is caught at
        // the end. That empties the whole table, not just the bad entry.
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            List<String> versions = new ArrayList<>();
            for (JsonElement v : root.getAsJsonArray("butchery_versions"))
                versions.add(v.getAsString());

            Map<ResourceLocation, String> excluded = new LinkedHashMap<>();
            for (var e : root.getAsJsonObject("excluded").entrySet())
                excluded.put(new ResourceLocation(e.getKey()), e.getValue().getAsString());

            // Accept a verified version by exact match or dot-boundary prefix; the last matching
            // key in the list wins.
            String version = null;
            // Dot-boundary prefix: installed "1.2.3" matches key "1.2", but installed "1.20" does
            // not. Later keys override earlier ones, so list specific versions after general ones.
            for (String v : versions)
                if (installed.equals(v) || installed.startsWith(v + "."))
                    version = v;

            Map<ResourceLocation, Descriptor> byId = new LinkedHashMap<>();
            // Without a verified version, byId stays empty, so of() finds nothing and no carcass
            // lines appear.
            if (version != null) {
                // Version-specific entries replace base entries with the same id.
                Map<String, JsonElement> entries = new LinkedHashMap<>();
                root.getAsJsonObject("blocks").entrySet().forEach(e -> entries.put(e.getKey(), e.getValue()));
                // Keyed by the matched list entry, not the full installed version string.
                JsonObject overrides = root.getAsJsonObject("versions").getAsJsonObject(version);
                if (overrides != null)
                    overrides.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue()));
                for (var e : entries.entrySet())
                    byId.put(new ResourceLocation(e.getKey()), descriptor(e.getKey(), e.getValue().getAsJsonObject()));
            } else {
                AlexsButchery.LOGGER.warn(
                        "Butchery {} is not one of the versions the native carcass guidance was verified with "
                                + "({}); Jade shows no Alex's Butchery lines for Butchery's own carcasses",
                        installed, versions);
            }

            // Keyed by Block instance identity. Each registered block is a single shared object,
            // so lookups by the block from a BlockState hit.
            Map<Block, Descriptor> byBlock = new IdentityHashMap<>();
            byId.forEach((id, d) -> {
                if (ForgeRegistries.BLOCKS.containsKey(id))
                    byBlock.put(ForgeRegistries.BLOCKS.getValue(id), d);
            });
            return new Table(Collections.unmodifiableMap(byId), Collections.unmodifiableMap(excluded),
                    List.copyOf(versions), version, Collections.unmodifiableMap(byBlock));
        } catch (Exception e) {
            AlexsButchery.LOGGER.error("Cannot read {}: Butchery's own carcasses get no Jade guidance", RESOURCE, e);
            return new Table(Map.of(), Map.of(), List.of(), null, Map.of());
        }
    }

    private static Descriptor descriptor(String id, JsonObject block) {
        Set<String> watch = new LinkedHashSet<>();
        if (block.has("watch"))
            for (JsonElement f : block.getAsJsonArray("watch"))
                watch.add(f.getAsString());

        List<Node> nodes = new ArrayList<>();
        for (JsonElement n : block.getAsJsonArray("nodes")) {
            JsonObject node = n.getAsJsonObject();
            Map<String, Double> flags = new LinkedHashMap<>();
            if (node.has("flags"))
                for (var f : node.getAsJsonObject("flags").entrySet())
                    flags.put(f.getKey(), f.getValue().getAsDouble());
            // A node with "tool" must also have "action". Otherwise the read fails and the whole
            // table is dropped.
            Step next = node.has("tool")
                    ? new Step(node.get("tool").getAsString(), node.get("action").getAsString())
                    : null;
            // "state" is required; "done" and "total" default to 0, which hides the progress line.
            nodes.add(new Node(node.get("state").getAsInt(), Collections.unmodifiableMap(flags), next,
                    node.has("to") ? node.get("to").getAsString() : null,
                    node.has("done") ? node.get("done").getAsInt() : 0,
                    node.has("total") ? node.get("total").getAsInt() : 0,
                    bool(node, "hang"), bool(node, "tray"), bool(node, "bleeding")));
        }
        return new Descriptor(new ResourceLocation(id), block.get("kind").getAsString(),
                Collections.unmodifiableSet(watch), List.copyOf(nodes));
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /**
     * "absent" stands in when Butchery is not loaded, and it matches no version key unless the
     * list names it.
     */
    private static String installedVersion() {
        return ModList.get().getModContainerById("butchery")
                .map(c -> c.getModInfo().getVersion().toString())
                .orElse("absent");
    }

    @Nullable
    public static Descriptor of(Block block) {
        return table().byBlock.get(block);
    }

    public static Map<ResourceLocation, Descriptor> descriptors() {
        return table().byId;
    }

    public static Map<ResourceLocation, String> excluded() {
        return table().excluded;
    }

    public static List<String> verifiedVersions() {
        return table().versions;
    }

    @Nullable
    public static String version() {
        return table().version();
    }

    /** The value of the block's integer {@code blockstate} property, or -1 if it has none. */
    public static int state(BlockState state) {
        // Looks up the property by the name "blockstate". Blocks without an integer property of
        // that name give -1.
        Property<?> property = state.m_60734_().m_49965_().m_61081_("blockstate");
        return property instanceof IntegerProperty ip ? state.m_61143_(ip) : -1;
    }

    /** The watched flags of a known carcass block entity, for the server side of the Jade payload. */
    @Nullable
    public static CompoundTag serverData(@Nullable BlockEntity be) {
        if (be == null) return null;
        Descriptor d = of(be.m_58900_().m_60734_());
        if (d == null) return null;
        return flags(d, be.getPersistentData());
    }

    /** The watched numeric flags of the persistent-data compound, stored as doubles so int and
     *  double values compare alike. */
    public static CompoundTag flags(Descriptor d, CompoundTag persistent) {
        CompoundTag out = new CompoundTag();
        for (String flag : d.watch())
            if (persistent.m_128423_(flag) instanceof NumericTag n)
                out.m_128347_(flag, n.m_7061_());
        return out;
    }

    /**
     * The table row for an observed carcass. Rows that share a state are told apart by flags, so
     * the observation has to match every watched key: a node naming a flag value matches when the
     * flag holds it, and a node naming none matches when the flag is absent.
     */
    @Nullable
    public static Node node(Descriptor d, int state, CompoundTag flags) {
        // Nodes are tried in file order, and the first full match wins.
        for (Node node : d.nodes()) {
            if (node.state() != state) continue;
            boolean same = true;
            for (String flag : d.watch()) {
                Double want = node.flags().get(flag);
                boolean has = flags.m_128425_(flag, Tag.TAG_ANY_NUMERIC);
                // Example: watch {"cut"}. A node with {cut: 2.0} matches an observed int 2,
                // because flags() stored it as 2.0. A node without "cut" matches only when the
                // flag is missing. Keys not in watch are ignored on both sides.
                if (want == null ? has : !(has && flags.m_128459_(flag) == want)) {
                    same = false;
                    break;
                }
            }
            if (same) return node;
        }
        return null;
    }

    /** The lines Jade shows for a carcass, from its blockstate and watched flags. */
    public static List<Component> lines(BlockState state, @Nullable CompoundTag flags) {
        Descriptor d = of(state.m_60734_());
        // Null flags means no server payload arrived, so nothing is shown rather than guessing.
        if (d == null || flags == null) return List.of();
        Node node = node(d, state(state), flags);
        if (node == null) return List.of();
        List<Component> out = new ArrayList<>();
        // The waits take precedence in the order bleeding, hang, tray. A cut is shown only when
        // none of them is set.
        if (node.bleeding)
            out.add(line("bleeding_wait").m_130940_(ChatFormatting.DARK_RED));
        else if (node.hang)
            out.add(line("hang").m_130940_(ChatFormatting.GRAY));
        else if (node.tray)
            out.add(line("tray").m_130940_(ChatFormatting.GRAY));
        else if (node.next != null) {
            // The tool name is gold; the action stays unstyled.
            out.add(line("next",
                    line("tool." + node.next.tool).m_130940_(ChatFormatting.GOLD),
                    line("action." + node.next.action)));
            // The progress line appears only after the next-step line, and only when total is
            // positive.
            if (node.total > 0)
                out.add(line("progress", node.done, node.total).m_130940_(ChatFormatting.GRAY));
        }
        return out;
    }

    // --- The skin rack -------------------------------------------------------------------

    private static final ResourceLocation SKIN_RACK = new ResourceLocation("butchery", "skin_rack");

    /**
     * The rack's states, read from the {@code skin_rack} section for the matched Butchery version:
     * the states that carry a skin, the salted, wet and cured states, and the persistent-data key
     * of the drying timer.
     */
    public record Rack(Map<Integer, ResourceLocation> skins, int salted, int wet, int cured,
                       @Nullable String timer) {
        @Nullable
        public String timer() {
            return timer;
        }
    }

    @Nullable
    public static Rack rack() {
        return RackTable.RACK;
    }

    /** Lazily loads the rack section; null when no verified version matched or the section is absent. */
    private static final class RackTable {
        /**
         * Holder class: the JVM initializes it on the first rack() call, once and thread-safely. A
         * null result is also permanent. version() forces the main table to load first.
         */
        @Nullable
        static final Rack RACK = load(version());

        @Nullable
        private static Rack load(@Nullable String version) {
            if (version == null) return null;
            InputStream in = NativeButchery.class.getResourceAsStream(RESOURCE);
            if (in == null) return null;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject rackJson = JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("skin_rack");
                // The rack section is keyed by the same matched version entry as the block
                // overrides.
                JsonObject r = rackJson == null ? null : rackJson.getAsJsonObject(version);
                if (r == null) return null;
                Map<Integer, ResourceLocation> skins = new LinkedHashMap<>();
                for (var e : r.getAsJsonObject("skins").entrySet())
                    skins.put(Integer.parseInt(e.getKey()), new ResourceLocation(e.getValue().getAsString()));
                return new Rack(Collections.unmodifiableMap(skins), r.get("salted").getAsInt(),
                        r.get("wet").getAsInt(), r.get("cured").getAsInt(),
                        r.has("timer") ? r.get("timer").getAsString() : null);
            } catch (Exception e) {
                AlexsButchery.LOGGER.error("Cannot read the skin rack section of {}", RESOURCE, e);
                return null;
            }
        }
    }

    /** True when the block is the skin rack and rack guidance was loaded. */
    public static boolean isRack(BlockState state) {
        // Without rack data, the rack is not treated as a rack, so both rackServerData and
        // rackLines return nothing.
        if (rack() == null) return false;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return SKIN_RACK.equals(id);
    }

    /**
     * The rack's server payload: the drying timer from persistent data, paired with
     * {@link ButcheryHooks#skinDryingTime()} as the target when that is positive.
     */
    @Nullable
    public static CompoundTag rackServerData(@Nullable BlockEntity be) {
        if (be == null || !isRack(be.m_58900_())) return null;
        // Non-null here, because isRack() just checked rack().
        Rack rack = rack();
        CompoundTag out = new CompoundTag();
        // Timer is sent only when the data names a timer key and the block entity holds a number
        // there. Target is added only when the drying time is positive.
        if (rack.timer() != null && be.getPersistentData().m_128423_(rack.timer()) instanceof NumericTag n) {
            double target = ButcheryHooks.skinDryingTime();
            out.m_128347_("Timer", n.m_7061_());
            if (target > 0) out.m_128347_("Target", target);
        }
        return out;
    }

    /** The rack lines Jade shows, from the state index and, while drying, the server payload. */
    public static List<Component> rackLines(BlockState state, @Nullable CompoundTag data) {
        Rack rack = rack();
        if (rack == null || !isRack(state)) return List.of();
        int value = state(state);
        List<Component> out = new ArrayList<>();
        // Skin states are checked before salted, wet and cured, so a state listed as a skin never
        // reaches those branches.
        ResourceLocation skin = rack.skins().get(value);
        if (skin != null) {
            Item item = ForgeRegistries.ITEMS.getValue(skin);
            // When the skin item lookup gives null, only the name line is dropped; the salt hint
            // still shows.
            if (item != null) out.add(line("rack.skin", item.m_41466_()).m_130940_(ChatFormatting.GOLD));
            out.add(line("rack.salt").m_130940_(ChatFormatting.GRAY));
        } else if (value == rack.salted()) {
            out.add(line("rack.wet").m_130940_(ChatFormatting.AQUA));
        } else if (value == rack.wet()) {
            if (data != null && data.m_128425_("Timer", Tag.TAG_ANY_NUMERIC)
                    && data.m_128425_("Target", Tag.TAG_ANY_NUMERIC) && data.m_128459_("Target") > 0) {
                // Drying progress as a percent, capped at 100; the Target check avoids dividing by 0.
                out.add(line("rack.curing",
                        Math.min(100, (int) Math.round(data.m_128459_("Timer") * 100.0
                                / data.m_128459_("Target"))))
                        .m_130940_(ChatFormatting.AQUA));
            } else {
                // No timer data from the server yet: still say the rack is drying.
                out.add(line("rack.curing_wait").m_130940_(ChatFormatting.AQUA));
            }
        } else if (value == rack.cured()) {
            out.add(line("rack.done").m_130940_(ChatFormatting.GREEN));
        }
        return out;
    }

    private static MutableComponent line(String key, Object... args) {
        // All keys share the jade.alexsbutchery. prefix in the language files.
        return Component.m_237110_("jade.alexsbutchery." + key, args);
    }

    private NativeButchery() {}
}
