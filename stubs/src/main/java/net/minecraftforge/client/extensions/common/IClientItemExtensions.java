// Stand-in for Forge: an item's client-side rendering hooks, handed over by Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public interface IClientItemExtensions {
    /** The renderer of an item whose model is built in; none by default. */
    @Nullable
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    static IClientItemExtensions of(Item item) {
        IClientItemExtensions[] found = {new IClientItemExtensions() {}};
        item.initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }
}
