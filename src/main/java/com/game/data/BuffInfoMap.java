/*
 * Parses a JSON array of buff objects into BuffInfo entries and keys them by their id, so they can
 * be looked up by id afterwards.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BuffInfoMap {

	IntMap<BuffInfo> items = new IntMap<BuffInfo>();

	private BuffInfoMap() {

	}
	
	/**
	 * The source must be a top-level array. An entry whose id repeats an earlier one replaces it.
	 */
	public static BuffInfoMap load(String source, Json json, JsonReader reader) {
		BuffInfoMap map = new BuffInfoMap();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			BuffInfo info = json.readValue(BuffInfo.class, jsonData.get(i));
			map.items.put(info.id, info);
		}
		return map;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public BuffInfo get(int id) {
		return items.get(id);
	}

}
