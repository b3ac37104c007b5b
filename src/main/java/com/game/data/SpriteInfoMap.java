/*
 * Parses a JSON array of sprite objects into SpriteInfo entries keyed by id.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SpriteInfoMap {

	IntMap<SpriteInfo> items = new IntMap<SpriteInfo>();

	private SpriteInfoMap() {

	}
	
	/**
	 * A repeated id replaces the earlier entry.
	 */
	public static SpriteInfoMap load(String source, Json json, JsonReader reader) {
		SpriteInfoMap map = new SpriteInfoMap();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			SpriteInfo info = json.readValue(SpriteInfo.class, jsonData.get(i));
			map.items.put(info.id, info);
		}
		return map;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public SpriteInfo get(int id) {
		return items.get(id);
	}

}
