/*
 * Parses a JSON array of MissionWaves and indexes each one by its missionId.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MissionWavesMap {

	IntMap<MissionWaves> items = new IntMap<MissionWaves>();

	private MissionWavesMap() {

	}
	
	/**
	 * A later entry with the same missionId replaces the earlier one.
	 */
	public static MissionWavesMap load(String source, Json json, JsonReader reader) {
		MissionWavesMap map = new MissionWavesMap();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			MissionWaves info = json.readValue(MissionWaves.class, jsonData.get(i));
			map.items.put(info.missionId, info);
		}
		return map;
	}

	/**
	 * The key is a mission id. Returns null when that mission has no entry.
	 */
	public MissionWaves get(int id) {
		return items.get(id);
	}

}
