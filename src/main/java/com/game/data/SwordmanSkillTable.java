/*
 * Parses a JSON array into SwordmanSkillInfo rows keyed by type rather than an id. Both get and
 * the map use the artifact type.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see SwordmanSkillInfo
 */
public class SwordmanSkillTable {

	IntMap<SwordmanSkillInfo> artifacts = new IntMap<SwordmanSkillInfo>();
	
	private SwordmanSkillTable() {
	}

	public static SwordmanSkillTable parse(String configJson, Json json, JsonReader reader) {
		SwordmanSkillTable artifacts = new SwordmanSkillTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			SwordmanSkillInfo info = json.readValue(SwordmanSkillInfo.class, element);
			// Two rows with the same type leave only the later one.
			artifacts.artifacts.put(info.type, info);
		}
		return artifacts;
	}

	/**
	 * The map holds the same info objects that get returns, so any change to their fields, such as
	 * reassigning levelState, is seen through both.
	 */
	public IntMap<SwordmanSkillInfo> getAll() {
		return artifacts;
	}

	public SwordmanSkillInfo get(int artifactType) {
		return artifacts.get(artifactType);
	}
}
