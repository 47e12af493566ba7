// Stand-in for Minecraft: an integer property over a closed range.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    /**
     * Unlike Minecraft, which throws on a negative min or a max not above min, this stub accepts
     * any range.
     */
    protected IntegerProperty(String name, int min, int max) { super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList()); }

    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override
    public String m_6940_(Integer value) { return value.toString(); }
}
