// Stand-in for Minecraft: a literal text, or a translation key with arguments (args null for a literal).
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public record MutableComponent(String text, Object @Nullable [] args) implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Formatting does not change the English text, so the stand-in drops it. */
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    /** A translation fills %s in order and %1$s by position (%% is a percent sign); an unknown key shows itself. */
    @Override
    public String getString() {
        if (args == null) return text;
        StringBuilder out = new StringBuilder();
        int next = 0;
        Matcher m = ARG.matcher(Language.m_128107_().m_6834_(text));
        while (m.find()) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = i < 0 ? "%" : i < args.length ? args[i] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public String toString() { return getString(); }
}
