package com.privodex.game.security;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Save-file helpers for the int collections: an IntIntMap is an object of "key": value pairs, an
 * IntArray a plain array.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Adds the pairs of an object written by {@link #write(IntIntMap, Json, String)} to {@code map}. */
    public static void read(IntIntMap map, JsonValue value) {
        for (JsonValue entry = value.child; entry != null; entry = entry.next) {
            map.put(Integer.parseInt(entry.name), entry.asInt());
        }
    }

    public static void write(IntIntMap map, Json json, String name) {
        json.writeObjectStart(name);
        for (IntIntMap.Entry entry : map.entries()) {
            json.writeValue(Integer.toString(entry.key), entry.value, int.class);
        }
        json.writeObjectEnd();
    }

    public static void write(IntArray array, Json json, String name) {
        json.writeArrayStart(name);
        for (int i = 0; i < array.size; i++) {
            json.writeValue(array.get(i), int.class);
        }
        json.writeArrayEnd();
    }
}
