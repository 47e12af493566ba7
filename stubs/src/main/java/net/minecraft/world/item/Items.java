// Stand-in for Minecraft: the vanilla items the mod and the host name, registered on class init.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * Air is a BlockItem in this stub; Minecraft's AirItem is not a BlockItem.
     */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    public static final Item f_42594_ = register("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));

    private static Item register(String name, Item item) { return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(name), item); }

    // Forces registration (stub-internal).
    public static void init() {
    }
}
