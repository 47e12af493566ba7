// Stand-in for Minecraft: a registered loot element type, holding the serializer of its JSON form.
package net.minecraft.world.level.storage.loot;

public class SerializerType<T> {
    private final Serializer<? extends T> serializer;

    public SerializerType(Serializer<? extends T> serializer) { this.serializer = serializer; }

    public Serializer<? extends T> m_79331_() { return serializer; }
}
