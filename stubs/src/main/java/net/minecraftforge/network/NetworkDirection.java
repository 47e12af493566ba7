// Stand-in for Forge networking: which way a message travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
