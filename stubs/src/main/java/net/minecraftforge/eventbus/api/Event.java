// Stand-in for Forge's event bus: the base event; nothing here cancels one.
package net.minecraftforge.eventbus.api;

public class Event {
}
