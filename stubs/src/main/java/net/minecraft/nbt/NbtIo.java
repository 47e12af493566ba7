// Stand-in for Minecraft: binary NBT (type id, name, payload), as sent in packets.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import org.jetbrains.annotations.Nullable;

public class NbtIo {
    /** A null compound is written as the end id alone. */
    public static void write(@Nullable CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag == null ? 0 : Tag.TAG_COMPOUND);
        if (tag == null) return;
        out.writeUTF("");
        tag.m_6434_(out);
    }

    @Nullable
    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id == 0) return null;
        in.readUTF();
        return (CompoundTag) payload(id, in);
    }

    private static Tag payload(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST:
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(payload(type, in));
                return list;
            case Tag.TAG_COMPOUND:
                CompoundTag tag = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) tag.m_128365_(in.readUTF(), payload(t, in));
                return tag;
            default: throw new IOException("Unsupported NBT type " + id);
        }
    }
}
