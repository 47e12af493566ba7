// Stand-in for Carry On: the carry data of each player.
package tschipp.carryon.common.carry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class CarryOnDataManager {
    private static final Map<Player, CarryOnData> DATA = new WeakHashMap<>();

    /** The player's live carry data; one carrying nothing has an empty one. */
    public static CarryOnData getCarryData(Player player) { return DATA.computeIfAbsent(player, p -> new CarryOnData()); }

    public static void setCarryData(Player player, CarryOnData data) { DATA.put(player, data); }

    private CarryOnDataManager() {}
}
