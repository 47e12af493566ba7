// Stand-in for Minecraft: chat colours and styles (they do not change the English text).
package net.minecraft;

public enum ChatFormatting {
    AQUA, BOLD, DARK_GRAY, DARK_RED, GOLD, GRAY, GREEN, RED, WHITE, YELLOW
}
