/*
 * Parses a JSON array of land objects into LandInfo rows keyed by id. Only parse can build a
 * table.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see LandInfo
 */
public class LandTable {

	IntMap<LandInfo> lands = new IntMap<LandInfo>();
	
	private LandTable() {
	}

	public static LandTable parse(String configJson, Json json, JsonReader reader) {
		LandTable lands = new LandTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			LandInfo info = json.readValue(LandInfo.class, element);
			// A repeated id keeps only the last row.
			lands.lands.put(info.id, info);
		}
		return lands;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public IntMap<LandInfo> getAll() {
		return lands;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public LandInfo get(int landId) {
		return lands.get(landId);
	}
}
