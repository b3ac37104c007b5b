/*
 * Parses a JSON array of item objects into ItemInfo entries keyed by id, for later lookup by id.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ItemInfoMap {

	IntMap<ItemInfo> items = new IntMap<ItemInfo>();

	private ItemInfoMap() {

	}
	
	/**
	 * The source must be a top-level array. A repeated id replaces the earlier entry.
	 */
	public static ItemInfoMap load(String source, Json json, JsonReader reader) {
		ItemInfoMap map = new ItemInfoMap();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			ItemInfo info = json.readValue(ItemInfo.class, jsonData.get(i));
			map.items.put(info.id, info);
		}
		return map;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public ItemInfo get(int id) {
		return items.get(id);
	}

}
