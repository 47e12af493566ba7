package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.compat.CompatView;
import com.selradex.alexsbutchery.def.ItemDefs;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.item.MobBlockItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/** The block items of every species, the plain items and the creative tab. */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "alexsbutchery");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "alexsbutchery");

    /** The form of a species' block item. */
    public enum Kind { CARCASS, DRAINED, HEAD, SKELETON, RUG, MOUNT }

    public record Owner(Kind kind, MobDef def) {}

    private static final Map<ResourceLocation, Owner> OWNERS = new HashMap<>();

    static {
        for (ModBlocks.Entries e : ModBlocks.all()) {
            block(e.carcass(), Kind.CARCASS, e.def());
            block(e.drained(), Kind.DRAINED, e.def());
            block(e.head(), Kind.HEAD, e.def());
            block(e.skeleton(), Kind.SKELETON, e.def());
            block(e.rug(), Kind.RUG, e.def());
            block(e.mount(), Kind.MOUNT, e.def());
        }
        for (ItemDefs.ItemDef item : ItemDefs.all()) {
            // The meats are food, so their smelted forms are found as the compat layer looks them up.
            ITEMS.register(item.id(), () -> new Item(item.id().endsWith("_shell") ? new Item.Properties()
                    : new Item.Properties().m_41489_(new FoodProperties.Builder().m_38767_())));
        }
    }

    /** Items that the received compat view hides are left out, so the tab rebuilds without them. */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.alexsbutchery"))
            .m_257737_(() -> new ItemStack(ITEMS.getEntries().iterator().next().get()))
            .m_257501_((parameters, output) -> {
                CompatView view = CompatView.received();
                for (RegistryObject<Item> item : ITEMS.getEntries()) {
                    if (view == null || !view.hiddenItems().contains(item.getId())) {
                        output.m_246326_(item.get());
                    }
                }
            })
            .m_257652_());

    private static void block(@Nullable RegistryObject<Block> block, Kind kind, MobDef def) {
        if (block != null) {
            OWNERS.put(block.getId(), new Owner(kind, def));
            ITEMS.register(block.getId().m_135815_(), () -> new MobBlockItem(block.get(), new Item.Properties()));
        }
    }

    /** Which species and form an item belongs to; null for items that are not a species' block. */
    @Nullable
    public static Owner owner(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? null : OWNERS.get(id);
    }

    private ModItems() {
    }
}
