// Stand-in for Minecraft: an entity with hands that can die and drop its loot.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public float m_6134_() { return 1F; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    // Swing and break animations are for clients, which the stand-in has none of.
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    public void m_21190_(InteractionHand hand) {
    }

    // die: the type's loot table rolled into item entities that Forge's drops event may change before
    // they enter the level.
    public void m_6667_(DamageSource source) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        List<ItemEntity> drops = new ArrayList<>();
        level.m_7654_().m_278653_().m_278676_(m_6095_().m_20677_()).m_287195_(new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, new Vec3(m_20185_(), m_20186_(), m_20189_()))
                .m_287235_(LootContextParamSets.f_81415_))
                .forEach(stack -> drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack)));
        m_146870_();
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        drops.forEach(level::m_7967_);
    }
}
