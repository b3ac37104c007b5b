/*
 * Parses a JSON array of gems into an IntMap keyed by gem id. Unlike the other tables, the
 * constructor is public, so an empty table can exist without load. getAll returns the live map.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class GemTable {
	private IntMap<GemInfo> gems = new IntMap<GemInfo>();

	public GemTable() {
	}

	public static GemTable load(String text, Json json, JsonReader jsonReader) {
        GemTable t = new GemTable();

        JsonValue jsonValue = jsonReader.parse(text);

        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            GemInfo info = json.readValue(GemInfo.class, jsonState);
            t.gems.put(info.id, info);
        }

        return t;
    }

	public IntMap<GemInfo> getAll() {
		return gems;
	}

	public GemInfo get(int id) {
		return gems.get(id);
	}
}
