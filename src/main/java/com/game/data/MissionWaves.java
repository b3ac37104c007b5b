/*
 * Holds the wave list for one mission, read from JSON. The waves column is JSON text inside a
 * string and is parsed again as int[].
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MissionWaves implements Json.Serializable {

	public int missionId;
	public int[] waves;

	@Override
	public void read(Json json, JsonValue jsonData) {
		missionId = jsonData.getInt("mission_id");
		waves = json.fromJson(int[].class, jsonData.getString("waves"));
	}

	@Override
	public void write(Json json) {

	}

}
