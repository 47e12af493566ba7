package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.compat.CompatState;
import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.def.DeathSpawnMode;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;
import com.selradex.alexsbutchery.registry.ModBlocks;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** A dying creature leaves its carcass, placed or as an item, instead of the drops the carcass replaces. */
@Mod.EventBusSubscriber(modid = "alexsbutchery")
public final class DeathCarcass {

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        MobDef def = MobDefs.byEntityId(EntityType.m_20613_(victim.m_6095_()));
        // No carcass, and the creature's own drops stay, for a creature that is not one of our species,
        // a species the config disables, and any that Butchery's own add-on covers.
        if (def == null || !(victim.m_9236_() instanceof ServerLevel level)
                || ServerConfig.isDisabled(def) || OfficialAddonGuard.covers(def)) {
            return;
        }
        // The saved data carries the creature's look, e.g. the mantis shrimp's Variant.
        CompoundTag mobData = victim.m_20240_(new CompoundTag());
        // The killer places the carcass, so a player killer must be allowed to build there; without
        // a killer the creature places its own.
        Entity killer = event.getSource().m_7639_();
        boolean placed = CarcassPolicy.current().deathSpawnMode(def) == DeathSpawnMode.PLACED_BLOCK
                && CarcassPlacement.placeAtDeath(level, victim, killer == null ? victim : killer, def, mobData).succeeded();
        // The drops the carcass replaces go whether it was placed or dropped, with the items a pack
        // tags for every creature; without a compat state none go.
        if (ServerConfig.REPLACE_MOB_DROPS.get()) {
            CompatState state = CompatState.get(level.m_7654_());
            Set<Item> suppressed = state == null ? Set.of() : state.suppression(def.entity());
            Set<Item> global = state == null ? Set.of() : state.packGlobalRemovals();
            event.getDrops().removeIf(drop -> suppressed.contains(drop.m_32055_().m_41720_())
                    || global.contains(drop.m_32055_().m_41720_()));
        }
        // Not placed, by policy or because the placement failed: it drops as an item with the mob data.
        if (!placed) {
            ItemStack carcass = new ItemStack(ModBlocks.of(def).carcass().get());
            PortableCarcass.writeMobData(carcass, mobData);
            event.getDrops().add(new ItemEntity(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), carcass));
        }
    }

    private DeathCarcass() {
    }
}
