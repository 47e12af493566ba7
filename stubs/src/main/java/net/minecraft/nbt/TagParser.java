// Stand-in for Minecraft: reads SNBT text such as {Variant:2,Name:"x",Scale:1.5f,Tags:[a,b]} into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final StringReader reader;

    private TagParser(String text) { reader = new StringReader(text); }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        if (!(parser.value() instanceof CompoundTag tag)) throw parser.reader.error("Expected a compound");
        parser.reader.skipWhitespace();
        if (parser.reader.canRead()) throw parser.reader.error("Unexpected trailing data");
        return tag;
    }

    /** Before each element: false at the closing bracket (consumed), else true past any separating comma. */
    private boolean more(char close) throws CommandSyntaxException {
        reader.skipWhitespace();
        // Commas are optional here, so [1 2] parses; Minecraft requires them between elements.
        if (reader.canRead() && reader.peek() == ',') reader.skip();
        reader.skipWhitespace();
        if (!reader.canRead()) throw reader.error("Expected '" + close + "'");
        if (reader.peek() != close) return true;
        reader.skip();
        return false;
    }

    /** Numbers take the suffixes b, s, L, f and d in either case; plain integers are ints, decimals doubles; true/false are bytes. */
    private Tag value() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '{') {
            reader.skip();
            CompoundTag tag = new CompoundTag();
            while (more('}')) {
                String key = reader.readString();
                reader.skipWhitespace();
                reader.expect(':');
                tag.m_128365_(key, value());
            }
            return tag;
        }
        if (reader.canRead() && reader.peek() == '[') {
            // Mixed element types are accepted; Minecraft rejects a list whose elements differ in
            // type.
            reader.skip();
            ListTag list = new ListTag();
            while (more(']')) list.add(value());
            return list;
        }
        if (reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'')) return StringTag.m_129297_(reader.readQuotedString());
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw reader.error("Expected value");
        String n = s.substring(0, s.length() - 1);
        try {
            if (s.matches("[-+]?\\d+[bB]")) return ByteTag.m_128266_(Byte.parseByte(n));
            if (s.matches("[-+]?\\d+[sS]")) return ShortTag.m_129258_(Short.parseShort(n));
            if (s.matches("[-+]?\\d+[lL]")) return LongTag.m_128882_(Long.parseLong(n));
            if (s.matches("[-+]?\\d+")) return IntTag.m_128679_(Integer.parseInt(s));
            if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]")) return FloatTag.m_128566_(Float.parseFloat(n));
            if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]?")) return DoubleTag.m_128500_(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            // out of range: kept as text
        }
        // Only lowercase true and false become bytes; Minecraft ignores case, so TRUE is a byte
        // there.
        return s.equals("true") || s.equals("false") ? ByteTag.m_128273_(s.equals("true")) : StringTag.m_129297_(s);
    }
}
