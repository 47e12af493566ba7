// Stand-in for Jade: the tooltip lines.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ITooltip {
    void add(Component line);
}
