// Stand-in for Minecraft: a packet buffer (a view of a Netty buffer) with varints, strings, ids, enums, lists and NBT.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Reads and writes move this view's own indices, not the source's; Minecraft's buffer
     * delegates to the source and shares them.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * No length limit is checked; Minecraft throws for strings over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        // Reads any declared length; Minecraft rejects lengths beyond its string limit.
        byte[] bytes = new byte[m_130242_()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    public <T> void m_236828_(Collection<T> values, Writer<T> writer) {
        m_130130_(values.size());
        values.forEach(v -> writer.accept(this, v));
    }

    public <T> List<T> m_236845_(Reader<T> reader) {
        List<T> list = new ArrayList<>();
        for (int n = m_130242_(); n > 0; n--) list.add(reader.apply(this));
        return list;
    }

    public <T> void m_236821_(@Nullable T value, Writer<T> writer) {
        writeBoolean(value != null);
        if (value != null) writer.accept(this, value);
    }

    @Nullable
    public <T> T m_236868_(Reader<T> reader) { return readBoolean() ? reader.apply(this) : null; }

    /** The stand-in sends NBT as SNBT text, read back by the SNBT parser. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        m_236821_(tag, (buf, t) -> buf.m_130070_(t.toString()));
        return this;
    }

    @Nullable
    public CompoundTag m_130260_() {
        return m_236868_(buf -> {
            try {
                return TagParser.m_129359_(buf.m_130277_());
            } catch (CommandSyntaxException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** writeItem: presence, item id, count, tag */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            // The item goes as its id text; Minecraft writes the registry's numeric id as a
            // varint.
            m_130085_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
            writeByte(stack.m_41613_());
            m_130079_(stack.m_41783_());
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(m_130281_()), readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }

    @FunctionalInterface
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {
    }

    @FunctionalInterface
    public interface Reader<T> extends Function<FriendlyByteBuf, T> {
    }
}
