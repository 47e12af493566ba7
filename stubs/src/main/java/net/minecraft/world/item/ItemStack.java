// Stand-in for Minecraft: a count of an item with optional NBT (damage, enchantments, block entity data).
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** Whether the item is in the tag, as the data packs bound it. */
    public boolean m_204117_(TagKey<Item> tag) {
        return BuiltInRegistries.f_257033_.m_203431_(tag)
                .map(set -> set.contents().stream().anyMatch(holder -> holder.m_203334_() == m_41720_())).orElse(false);
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41774_(int n) { this.count -= n; }

    // Takes up to n items off into a new stack.
    public ItemStack m_41620_(int n) {
        ItemStack taken = m_41777_();
        taken.m_41764_(Math.min(n, count));
        m_41774_(taken.m_41613_());
        return taken;
    }

    public int m_41741_() { return m_41720_().m_41459_(); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    @Nullable
    public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }

    public void m_41700_(String key, Tag element) { m_41784_().m_128365_(key, element); }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    // Wears the stack unless a creative player holds it; at the item's durability the callback runs and one item is used up.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        int max = m_41720_().m_41462_();
        // Unlike Minecraft, this stub also wears stacks on the client side, ignores an Unbreakable
        // tag, and never lets the Unbreaking enchantment spare a point of damage; on breaking,
        // Minecraft also awards the player's item-broken statistic.
        if (max <= 0 || entity instanceof Player p && p.m_150110_().f_35937_) return;
        int damage = m_41773_() + amount;
        if (damage >= max) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
        m_41784_().m_128405_("Damage", damage);
    }

    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10); }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
