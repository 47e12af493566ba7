// Stand-in for Minecraft: a kind of loot element (here only tables) with its Gson; registers the vanilla loot types.
package net.minecraft.world.level.storage.loot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import java.lang.reflect.Type;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.CopyNbtFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.NumberProviders;

public class LootDataType<T> {
    /**
     * Only the loot table kind exists in this stub, while Minecraft also has kinds for predicates
     * and item modifiers.
     */
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>(new GsonBuilder()
            .registerTypeHierarchyAdapter(NumberProvider.class, new NumberProviders())
            .registerTypeHierarchyAdapter(LootItemCondition.class, new Typed<>(BuiltInRegistries.f_256909_, "condition", LootItemCondition::m_7940_))
            .registerTypeHierarchyAdapter(LootItemFunction.class, new Typed<>(BuiltInRegistries.f_256869_, "function", LootItemFunction::m_7162_))
            .registerTypeHierarchyAdapter(LootPoolEntryContainer.class, new Typed<>(BuiltInRegistries.f_256868_, "type", LootPoolEntryContainer::m_6751_))
            .registerTypeAdapter(LootPool.class, new LootPool.Serializer())
            .registerTypeAdapter(LootTable.class, new LootTable.Serializer()).create());

    static {
        // Minecraft registers every vanilla entry, function and condition type, but this stub
        // registers just these five, so JSON that names any other type fails in deserialize and
        // the manager skips that table.
        register(BuiltInRegistries.f_256868_, "empty", EmptyLootItem.TYPE);
        register(BuiltInRegistries.f_256868_, "item", LootItem.TYPE);
        register(BuiltInRegistries.f_256869_, "set_count", SetItemCountFunction.TYPE);
        register(BuiltInRegistries.f_256869_, "copy_nbt", CopyNbtFunction.TYPE);
        register(BuiltInRegistries.f_256909_, "random_chance", LootItemRandomChanceCondition.TYPE);
    }

    private final Gson parser;

    private LootDataType(Gson parser) { this.parser = parser; }

    public Gson m_278857_() { return parser; }

    private static <V> void register(Registry<V> registry, String id, V type) {
        Registry.m_122965_(registry, new ResourceLocation(id), type);
    }

    /** A loot element whose JSON names its registered type under one key. */
    private record Typed<E, K extends SerializerType<E>>(Registry<K> registry, String key, Function<E, K> typeOf)
            implements JsonSerializer<E>, JsonDeserializer<E> {
        @Override public JsonElement serialize(E value, Type type, JsonSerializationContext context) {
            K kind = typeOf.apply(value);
            JsonObject json = new JsonObject();
            json.addProperty(key, String.valueOf(registry.m_7981_(kind)));
            ((Serializer<E>) kind.m_79331_()).m_6170_(json, value, context);
            return json;
        }

        @Override public E deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            K kind = registry.m_7745_(new ResourceLocation(GsonHelper.m_13906_(json, key)));
            if (kind == null) throw new JsonSyntaxException("Unknown " + key + " " + json.get(key));
            return kind.m_79331_().m_7561_(json, context);
        }
    }
}
