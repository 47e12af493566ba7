// Stand-in for Minecraft: a recipe input of items and item tags; its network form lists the items.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    /** ItemStacks and TagKey<Item>s. */
    private final List<Object> values;

    private Ingredient(List<Object> values) { this.values = values; }

    /** Tags are read from the registry's current tags on each call. */
    public ItemStack[] m_43908_() {
        List<ItemStack> items = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof ItemStack stack) {
                items.add(stack);
            } else {
                BuiltInRegistries.f_257033_.m_203431_((TagKey<Item>) value).ifPresent(tag -> {
                    for (Holder<Item> holder : tag) items.add(new ItemStack(holder.m_203334_()));
                });
            }
        }
        return items.toArray(ItemStack[]::new);
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null || values.isEmpty()) return stack != null && stack.m_41619_();
        for (ItemStack item : m_43908_()) {
            if (item.m_41720_() == stack.m_41720_()) return true;
        }
        return false;
    }

    public boolean m_43947_() { return values.isEmpty(); }

    public void m_43923_(FriendlyByteBuf buf) { buf.m_236828_(List.of(m_43908_()), FriendlyByteBuf::m_130055_); }

    public static Ingredient m_43940_(FriendlyByteBuf buf) { return new Ingredient(List.copyOf(buf.m_236845_(FriendlyByteBuf::m_130267_))); }

    /** An {"item"} or {"tag"} object, or an array of them. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Object> values = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = element.getAsJsonObject();
            // Minecraft rejects an entry with both "tag" and "item", and an item entry naming air;
            // this stub keeps the tag when both are present and allows air.
            values.add(o.has("tag") ? TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(GsonHelper.m_13906_(o, "tag")))
                    : new ItemStack(GsonHelper.m_13909_(o, "item")));
        }
        return new Ingredient(values);
    }
}
