// Stand-in for Brigadier: a cursor over command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() { return cursor < string.length(); }

    public char peek() { return string.charAt(cursor); }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw error("Expected '" + c + "'");
        skip();
    }

    /** Letters, digits and _ - . + */
    public String readUnquotedString() {
        // Any Unicode letter or digit passes here, while Brigadier allows ASCII ones only.
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }

    /** Text in double or single quotes; a backslash escapes the next character. */
    public String readQuotedString() throws CommandSyntaxException {
        // The first character is taken as the quote unchecked, while Brigadier throws unless it is
        // one.
        char quote = read();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return out.toString();
            // Here a backslash escapes any character, while Brigadier accepts only a quote or
            // backslash after it.
            out.append(c == '\\' && canRead() ? read() : c);
        }
        throw error("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) skip();
        try {
            return Integer.parseInt(string.substring(start, cursor));
        } catch (NumberFormatException e) {
            throw error("Invalid integer '" + string.substring(start, cursor) + "'");
        }
    }

    /** Stand-in helper: an error pointing at the cursor. */
    public CommandSyntaxException error(String message) {
        String text = message + " at position " + cursor + ": " + string.substring(0, cursor) + "<--[HERE]";
        return new CommandSyntaxException(() -> text);
    }
}
