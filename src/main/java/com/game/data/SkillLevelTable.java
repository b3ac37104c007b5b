/*
 * Parses a JSON array into SkillLevelInfo rows kept in file order, and looks a row up by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillLevelTable {

	Array<SkillLevelInfo> levels = new Array<SkillLevelInfo>();
	
	private SkillLevelTable() {
	}

	public static SkillLevelTable parse(String configJson, Json json, JsonReader reader) {
		SkillLevelTable levels = new SkillLevelTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			SkillLevelInfo info = json.readValue(SkillLevelInfo.class, element);
			levels.levels.add(info);
		}
		return levels;
	}

	/**
	 * Returns the backing Array, not a copy.
	 */
	public Array<SkillLevelInfo> getAll() {
		return levels;
	}
	
	/**
	 * Scans every row and returns the first with a matching level, or null. Unlike
	 * TriggerSkillTable.get, it does not first reject levels by range, so a level above the row
	 * count can still be found.
	 */
	public SkillLevelInfo get(int skillLevel) {
		for (int i = 0; i < levels.size; ++i) {
			SkillLevelInfo info = levels.get(i);
			if (info.level == skillLevel) {
				return info;
			}
		}
		return null;
	}
}
