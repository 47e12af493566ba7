// Stand-in for Minecraft: the JSON of loot numbers: a plain number, or {"type": constant|uniform, ...}, uniform when untyped.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import java.lang.reflect.Type;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public class NumberProviders implements JsonSerializer<NumberProvider>, JsonDeserializer<NumberProvider> {
    @Override public JsonElement serialize(NumberProvider number, Type type, JsonSerializationContext context) {
        if (number instanceof ConstantValue constant) return new JsonPrimitive(constant.value());
        UniformGenerator uniform = (UniformGenerator) number;
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:uniform");
        json.add("min", context.serialize(uniform.min()));
        json.add("max", context.serialize(uniform.max()));
        return json;
    }

    @Override public NumberProvider deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        if (element.isJsonPrimitive()) return ConstantValue.m_165692_(element.getAsFloat());
        JsonObject json = element.getAsJsonObject();
        String kind = new ResourceLocation(GsonHelper.m_13851_(json, "type", "uniform")).toString();
        return switch (kind) {
            case "minecraft:constant" -> ConstantValue.m_165692_(GsonHelper.m_13915_(json, "value"));
            case "minecraft:uniform" -> new UniformGenerator(context.deserialize(json.get("min"), NumberProvider.class),
                    context.deserialize(json.get("max"), NumberProvider.class));
            // Binomial and score providers, which Minecraft reads, are rejected here with this
            // error.
            default -> throw new JsonSyntaxException("Unsupported number provider " + kind);
        };
    }
}
