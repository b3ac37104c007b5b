/*
 * Loads chapter rows from a JSON array into a map keyed by id, where a repeated id keeps the last
 * row. getAll returns the live map itself.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ChapterInfoTable {

	IntMap<ChapterInfo> itemsById = new IntMap<ChapterInfo>();
	
	private ChapterInfoTable() {
	}

	public static ChapterInfoTable load(String jsonString, Json json, JsonReader reader) {
		ChapterInfoTable et = new ChapterInfoTable();

		JsonValue jsonData = reader.parse(jsonString);
		for (int i = 0; i < jsonData.size; i++) {
			ChapterInfo e = json.readValue(ChapterInfo.class, jsonData.get(i));
			et.itemsById.put(e.id, e);
		}
		return et;
	}
	
	public IntMap<ChapterInfo> getAll() {
		return itemsById;
	}
	
	public ChapterInfo get(int id) {
		return itemsById.get(id);
	}

	/**
	 * A linear scan in map order, not file order, so when two rows share type and index either may
	 * be returned; null when none matches.
	 */
	public ChapterInfo find(int type, int level) {
		for (ChapterInfo item : itemsById.values()) {
			if (item.type == type && item.index == level) {
				return item;
			}
		}
		return null;
	}

}
