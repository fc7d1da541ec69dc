/*
 * Wraps the default EventBus so that registering or unregistering twice does nothing, turns ints
 * and longs into big-endian bytes, writes JSON through one shared Gson, and reads JSON back as
 * plain Java values. jsonToMap parses the text and hands the tree to toValue, which rebuilds it
 * recursively as maps, lists, booleans, numbers and strings.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus access, byte conversion (big-endian) and JSON helpers.
 */
public class AppUtils {
    private static final Gson GSON = new Gson();

    /**
     * The isRegistered check makes a repeat register a no-op, and unregister below does the same
     * for a subscriber that is not registered.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * ByteBuffer writes big-endian by default, so 1 gives {0, 0, 0, 1} and longToBytes gives 8
     * bytes in the same order.
     */
    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Only an object or an array counts. Null, malformed text and a bare value such as "5" all
     * return false.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Parses a JSON object; integral numbers come back as Integer (Long when too big). Null if not an object. */
    public static Map<String, Object> jsonToMap(String text) {
        // A root that is not an object, such as an array, returns null, as does any parse error.
        // The cast holds because toValue returns a LinkedHashMap for an object.
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return null;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) toValue(element);
            return map;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Keys keep their order from the text because objects become LinkedHashMaps. A JSON null
     * becomes a Java null.
     */
    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            // A number with nothing after the point counts as whole: "3.0" strips to scale 0 and
            // gives 3, while "2.5" keeps scale 1 and becomes a Double.
            if (number.stripTrailingZeros().scale() <= 0) {
                long whole = number.longValue();
                // The cast round-trip checks the int range: 3000000000 fails it and stays a Long,
                // while 42 comes back as an Integer.
                if (whole == (int) whole) {
                    return (int) whole;
                }
                return whole;
            }
            return number.doubleValue();
        }
        // The only primitives left at this point are strings.
        return primitive.getAsString();
    }
}
