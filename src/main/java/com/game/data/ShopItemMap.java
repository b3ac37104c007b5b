/*
 * Parses a JSON array of shop item objects into ShopItem entries keyed by id.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ShopItemMap {

	IntMap<ShopItem> items = new IntMap<ShopItem>();;

	private ShopItemMap() {

	}
	
	/**
	 * A repeated id replaces the earlier entry.
	 */
	public static ShopItemMap load(String source, Json json, JsonReader reader) {
		ShopItemMap map = new ShopItemMap();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			ShopItem info = json.readValue(ShopItem.class, jsonData.get(i));
			map.items.put(info.id, info);
		}
		return map;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public ShopItem get(int id) {
		return items.get(id);
	}

}
