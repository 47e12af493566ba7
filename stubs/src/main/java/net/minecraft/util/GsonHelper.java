// Stand-in for Minecraft: typed reads of JSON members, failing with JsonSyntaxException.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class GsonHelper {
    private static JsonElement member(JsonObject json, String key, Predicate<JsonElement> ok, String type) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        if (!ok.test(json.get(key))) throw new JsonSyntaxException("Expected " + key + " to be a " + type + ", was " + json.get(key));
        return json.get(key);
    }

    private static JsonPrimitive primitive(JsonObject json, String key, Predicate<JsonPrimitive> ok, String type) {
        return member(json, key, e -> e.isJsonPrimitive() && ok.test(e.getAsJsonPrimitive()), type).getAsJsonPrimitive();
    }

    public static String m_13906_(JsonObject json, String key) { return primitive(json, key, p -> true, "string").getAsString(); }

    public static String m_13851_(JsonObject json, String key, String fallback) { return json.has(key) ? m_13906_(json, key) : fallback; }

    public static Item m_13909_(JsonObject json, String key) {
        // A malformed id gives null here and so this JsonSyntaxException, while the game builds
        // the id directly, where a malformed string throws ResourceLocationException instead.
        ResourceLocation id = ResourceLocation.m_135820_(m_13906_(json, key));
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) throw new JsonSyntaxException("Expected " + key + " to be an item, was unknown string '" + json.get(key).getAsString() + "'");
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }

    /**
     * Only a JSON boolean passes here; the game takes any primitive, so a string such as "true"
     * reads as true there but throws JsonSyntaxException here.
     */
    public static boolean m_13912_(JsonObject json, String key) { return primitive(json, key, JsonPrimitive::isBoolean, "Boolean").getAsBoolean(); }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) { return json.has(key) ? m_13912_(json, key) : fallback; }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? primitive(json, key, JsonPrimitive::isNumber, "Int").getAsInt() : fallback;
    }

    public static <T> T m_13845_(JsonObject json, String key, T fallback, JsonDeserializationContext context, Class<? extends T> type) {
        return json.has(key) ? context.deserialize(json.get(key), type) : fallback;
    }

    public static float m_13915_(JsonObject json, String key) { return primitive(json, key, JsonPrimitive::isNumber, "Float").getAsFloat(); }

    public static float m_13820_(JsonObject json, String key, float fallback) { return json.has(key) ? m_13915_(json, key) : fallback; }

    public static JsonObject m_13930_(JsonObject json, String key) { return member(json, key, JsonElement::isJsonObject, "JsonObject").getAsJsonObject(); }

    public static JsonArray m_13933_(JsonObject json, String key) { return member(json, key, JsonElement::isJsonArray, "JsonArray").getAsJsonArray(); }

    public static JsonObject m_13864_(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected a JSON object: " + text);
        return e.getAsJsonObject();
    }
}
