// Stand-in for Firebase Realtime Database: a node of the JSON tree; a missing node has the value null.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public DataSnapshot child(String path) {
        JsonElement child = node;
        for (String name : path.split("/")) {
            child = child != null && child.isJsonObject() ? child.getAsJsonObject().get(name) : null;
        }
        return new DataSnapshot(child);
    }

    /** String, Long, Double or Boolean for a leaf, Map for an object, List for an array, null when missing. */
    public Object getValue() {
        return valueOf(node);
    }

    private static Object valueOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), valueOf(entry.getValue()));
            }
            return map;
        }
        // Only a JSON array becomes a List in this stub, unlike Firebase, which stores arrays as
        // objects with integer keys and returns a List when most of those keys are sequential.
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(valueOf(item));
            }
            return list;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsString().matches("-?\\d+") ? (Object) primitive.getAsLong() : (Object) primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
