// Stand-in for Minecraft: the copy_nbt loot function; paths are dotted compound keys, the op is replace.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.nbt.ContextNbtProvider;
import net.minecraft.world.level.storage.loot.providers.nbt.NbtProvider;

public class CopyNbtFunction extends LootItemConditionalFunction {
    public static final LootItemFunctionType TYPE = new LootItemFunctionType(new Serializer<CopyNbtFunction>() {
        @Override public void m_6170_(JsonObject json, CopyNbtFunction function, JsonSerializationContext context) {
            super.m_6170_(json, function, context);
            json.addProperty("source", function.source.toString());
            JsonArray ops = new JsonArray();
            for (String[] op : function.ops) {
                JsonObject o = new JsonObject();
                o.addProperty("source", op[0]);
                o.addProperty("target", op[1]);
                o.addProperty("op", "replace");
                ops.add(o);
            }
            json.add("ops", ops);
        }

        @Override public CopyNbtFunction m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            List<String[]> ops = new ArrayList<>();
            for (JsonElement op : GsonHelper.m_13933_(json, "ops")) {
                // Each op's "op" field is never read, so append and merge entries load as replace;
                // Minecraft requires the field and applies all three strategies.
                ops.add(new String[] {GsonHelper.m_13906_(op.getAsJsonObject(), "source"), GsonHelper.m_13906_(op.getAsJsonObject(), "target")});
            }
            return new CopyNbtFunction(conditions, ContextNbtProvider.forName(GsonHelper.m_13906_(json, "source")), ops);
        }
    });
    final NbtProvider source;
    /** source path, target path */
    final List<String[]> ops;

    CopyNbtFunction(LootItemCondition[] conditions, NbtProvider source, List<String[]> ops) {
        super(conditions);
        this.source = source;
        this.ops = ops;
    }

    @Override public LootItemFunctionType m_7162_() { return TYPE; }

    @Override protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        Tag from = source.m_142301_(context);
        if (from == null) return stack;
        for (String[] op : ops) {
            Tag value = from;
            for (String key : op[0].split("\\.")) value = value instanceof CompoundTag compound ? compound.m_128423_(key) : null;
            if (value == null) continue;
            CompoundTag target = stack.m_41784_();
            String[] keys = op[1].split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(target.m_128423_(keys[i]) instanceof CompoundTag)) target.m_128365_(keys[i], new CompoundTag());
                target = (CompoundTag) target.m_128423_(keys[i]);
            }
            target.m_128365_(keys[keys.length - 1], value.m_6426_());
        }
        return stack;
    }

    public static Builder m_165180_(NbtProvider source) { return new Builder(source); }

    public static class Builder implements LootItemFunction.Builder {
        private final NbtProvider source;
        private final List<String[]> ops = new ArrayList<>();

        Builder(NbtProvider source) { this.source = source; }

        public Builder m_80279_(String sourcePath, String targetPath) {
            ops.add(new String[] {sourcePath, targetPath});
            return this;
        }

        @Override public LootItemFunction m_7453_() { return new CopyNbtFunction(new LootItemCondition[0], source, List.copyOf(ops)); }
    }
}
