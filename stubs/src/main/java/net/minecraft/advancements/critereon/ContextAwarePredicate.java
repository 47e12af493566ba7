// Stand-in for Minecraft: the player conditions of a criterion; the stand-in has only the one that passes any player.
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate();

    private ContextAwarePredicate() {}
}
