/*
 * Loads a JSON array of StageInfo entries in file order and finds entries by linear scan, either
 * by stage id or by boss id.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MissionTable {

	Array<StageInfo> entries = new Array<StageInfo>();

	private MissionTable() {

	}

	public static MissionTable load(String source, Json json, JsonReader reader) {
		MissionTable table = new MissionTable();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			StageInfo stage = json.readValue(StageInfo.class, jsonData.get(i));
			table.entries.add(stage);
		}
		return table;
	}

	/**
	 * Returns the table's own Array, so changes made by a caller show up in later lookups.
	 */
	public Array<StageInfo> getAll() {
		return this.entries;
	}

	/**
	 * Returns the first entry whose id matches, or null when none matches.
	 */
	public StageInfo getById(int id) {
		for (int i = 0; i < entries.size; i++) {
			StageInfo entry = entries.get(i);
			if (entry.id == id) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * If several stages share a boss id, the one that comes earliest in the file wins; null when
	 * none matches.
	 */
	public StageInfo getByBossId(int bossId) {
		for (int i = 0; i < entries.size; i++) {
			StageInfo entry = entries.get(i);
			if (entry.bossId == bossId) {
				return entry;
			}
		}
		return null;
	}

}
