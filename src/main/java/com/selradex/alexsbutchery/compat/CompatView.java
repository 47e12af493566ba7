/*
 * Flattens compiled compat results into plain records that can be encoded to a buffer and decoded
 * back: mobs map to stages, stages to output rows, plus hidden item ids and provider rows. create
 * encodes the body once, hashes it and stamps the view with a hex digest. write emits that same
 * body followed by the digest, and read consumes fields in exactly the order writeBody produces
 * them. A static slot keeps the most recently received view and counts the non-null receipts.
 */
package com.selradex.alexsbutchery.compat;

import io.netty.buffer.Unpooled;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A pure-data projection of the compiled state, serializable to a buffer. The digest is
 * the first 8 bytes of the SHA-256 of the serialized body, in hex: equal digests prove
 * the view is unchanged, nothing harder.
 */
public record CompatView(Map<String, List<CompatView.StageView>> mobs, Set<ResourceLocation> hiddenItems,
                         List<CompatView.ProviderView> providers, String digest) {

    /** One stage of one profiled mob. */
    public record StageView(String stage, boolean custom, List<OutputView> outputs) {}

    /** One output row. */
    public record OutputView(List<ResourceLocation> items, int min, int max, float chance,
                             String provider, @Nullable String variantTag, boolean otherwise,
                             @Nullable String group) {

        /**
         * Records are immutable, so each of these helpers returns a copy with one field replaced;
         * this one sets only the otherwise flag to true.
         */
        public OutputView asOtherwise() {
            return new OutputView(items, min, max, chance, provider, variantTag, true, group);
        }

        /**
         * Replaces only the chance, leaving items, min and max untouched.
         */
        public OutputView withChance(float scaled) {
            return new OutputView(items, min, max, scaled, provider, variantTag, otherwise, group);
        }

        /**
         * Replaces only the group label; passing null clears it.
         */
        public OutputView inGroup(@Nullable String of) {
            return new OutputView(items, min, max, chance, provider, variantTag, otherwise, of);
        }

        /**
         * Returns the field unchanged; the annotation marks that callers must handle null here and
         * in group().
         */
        @Nullable
        public String variantTag() {
            return variantTag;
        }

        @Nullable
        public String group() {
            return group;
        }
    }

    /** One provider's status. */
    public record ProviderView(String provider, String name, String version,
                               boolean installed, boolean active) {}

    // --- receipt store ---------------------------------------------------------

    @Nullable
    private static volatile CompatView received;

    /**
     * Counts only non-null receipts; setReceived(null) clears the stored view without changing
     * this count.
     */
    private static volatile int receivedCount;

    @Nullable
    public static CompatView received() { return received; }

    public static int receivedCount() { return receivedCount; }

    public static void setReceived(@Nullable CompatView view) {
        received = view;
        if (view != null) receivedCount++;
    }

    /** Build a view and stamp it with its payload digest. */
    public static CompatView create(Map<String, List<StageView>> mobs, Set<ResourceLocation> hidden,
                                    List<ProviderView> providers) {
        // writeBody never includes the digest, so the placeholder in this temporary view has no
        // effect on the hash.
        CompatView unsigned = new CompatView(mobs, hidden, providers, "");
        // Encodes the body into a heap buffer, copies the readable bytes out and releases the
        // buffer before hashing.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        unsigned.writeBody(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        try {
            // Keeps the first 8 of the 32 SHA-256 bytes, which format to 16 hex characters.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes);
            return new CompatView(mobs, hidden, providers, HexFormat.of().formatHex(hash, 0, 8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to supply SHA-256, so this turns a checked exception
            // that should not occur into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    // --- codec -----------------------------------------------------------------

    /** Payload encode: body plus the trailing digest. */
    public void write(FriendlyByteBuf buf) {
        // The digest comes after the body, so read must consume it last.
        writeBody(buf);
        buf.m_130070_(digest);
    }

    private void writeBody(FriendlyByteBuf buf) {
        // Each collection is preceded by its size so that read can bound its loops; mobs go out in
        // the map's iteration order, and the digest depends on that order.
        buf.m_130130_(mobs.size());
        mobs.forEach((mob, stages) -> {
            buf.m_130070_(mob);
            buf.m_130130_(stages.size());
            for (StageView stage : stages) {
                buf.m_130070_(stage.stage());
                buf.writeBoolean(stage.custom());
                buf.m_130130_(stage.outputs().size());
                for (OutputView o : stage.outputs()) {
                    // Each row is written as items, min, max, chance, provider, variant tag,
                    // otherwise flag and group; read must use the same order.
                    buf.m_236828_(o.items(), (b, r) -> b.m_130085_(r));
                    buf.m_130130_(o.min());
                    buf.m_130130_(o.max());
                    buf.writeFloat(o.chance());
                    buf.m_130070_(o.provider());
                    buf.m_236821_(o.variantTag(), (b, s) -> b.m_130070_(s));
                    buf.writeBoolean(o.otherwise());
                    buf.m_236821_(o.group(), (b, s) -> b.m_130070_(s));
                }
            }
        });
        // Hidden items and then the provider rows follow all the mobs.
        buf.m_236828_(hiddenItems, (b, r) -> b.m_130085_(r));
        buf.m_130130_(providers.size());
        for (ProviderView p : providers) {
            buf.m_130070_(p.provider());
            buf.m_130070_(p.name());
            buf.m_130070_(p.version());
            buf.writeBoolean(p.installed());
            buf.writeBoolean(p.active());
        }
    }

    /** Payload decode: mirrors {@link #write} exactly (digest included). */
    public static CompatView read(FriendlyByteBuf buf) {
        int mobCount = buf.m_130242_();
        // A LinkedHashMap, like the LinkedHashSet for hidden items below, keeps the wire order, so
        // encoding a decoded view again yields the same body bytes.
        Map<String, List<StageView>> mobs = new LinkedHashMap<>();
        for (int m = 0; m < mobCount; m++) {
            String mob = buf.m_130277_();
            int stageCount = buf.m_130242_();
            List<StageView> stages = new ArrayList<>(stageCount);
            for (int s = 0; s < stageCount; s++) {
                String stage = buf.m_130277_();
                boolean custom = buf.readBoolean();
                int outputCount = buf.m_130242_();
                List<OutputView> outputs = new ArrayList<>(outputCount);
                for (int o = 0; o < outputCount; o++) {
                    List<ResourceLocation> items = buf.m_236845_(b -> b.m_130281_());
                    int min = buf.m_130242_();
                    int max = buf.m_130242_();
                    float chance = buf.readFloat();
                    String provider = buf.m_130277_();
                    String variant = buf.m_236868_(FriendlyByteBuf::m_130277_);
                    boolean otherwise = buf.readBoolean();
                    String group = buf.m_236868_(FriendlyByteBuf::m_130277_);
                    outputs.add(new OutputView(items, min, max, chance, provider, variant,
                            otherwise, group));
                }
                stages.add(new StageView(stage, custom, outputs));
            }
            mobs.put(mob, stages);
        }
        Set<ResourceLocation> hidden = new LinkedHashSet<>(buf.m_236845_(b -> b.m_130281_()));
        int providerCount = buf.m_130242_();
        List<ProviderView> providers = new ArrayList<>(providerCount);
        for (int i = 0; i < providerCount; i++) {
            // Java evaluates constructor arguments left to right, so these five reads happen in
            // the order writeBody wrote provider, name, version, installed and active.
            providers.add(new ProviderView(buf.m_130277_(), buf.m_130277_(), buf.m_130277_(),
                    buf.readBoolean(), buf.readBoolean()));
        }
        // The trailing string is taken as the digest as sent; it is not recomputed or compared
        // with the decoded body.
        return new CompatView(mobs, hidden, providers, buf.m_130277_());
    }

    // --- access ----------------------------------------------------------------

    @Nullable
    public StageView stage(String mob, String stage) {
        // Returns null both for an unknown mob and for a known mob that lacks that stage; if stage
        // names repeat, the first in list order wins.
        List<StageView> stages = mobs.get(mob);
        if (stages == null) return null;
        for (StageView s : stages) {
            if (s.stage().equals(stage)) return s;
        }
        return null;
    }

    /** Provider status by id; null when not in the view. */
    @Nullable
    public ProviderView provider(String id) {
        // Linear scan by provider id; the first match wins if ids repeat.
        for (ProviderView p : providers) {
            if (p.provider().equals(id)) return p;
        }
        return null;
    }
}
