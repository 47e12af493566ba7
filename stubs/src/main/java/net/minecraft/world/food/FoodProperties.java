// Stand-in for Minecraft: what eating an item gives; the stand-in only needs to know that it is food.
package net.minecraft.world.food;

public class FoodProperties {
    public static class Builder {
        public FoodProperties m_38767_() { return new FoodProperties(); }
    }
}
