/*
 * Parses a JSON array into TriggerSkillInfo rows in file order, and looks a row up by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class TriggerSkillTable {

	Array<TriggerSkillInfo> skills = new Array<TriggerSkillInfo>();
	
	private TriggerSkillTable() {
	}

	public static TriggerSkillTable parse(String configJson, Json json, JsonReader reader) {
		TriggerSkillTable artifacts = new TriggerSkillTable();
		JsonValue jsonData = reader.parse(configJson);
		// len caches the child count once, before the loop starts.
		for (int i = 0, len = jsonData.size; i < len; ++i) {
			JsonValue element = jsonData.get(i);
			
			TriggerSkillInfo info = json.readValue(TriggerSkillInfo.class, element);
			artifacts.skills.add(info);
		}
		return artifacts;
	}


	public Array<TriggerSkillInfo> getAll() {
		return skills;
	}
	
	public TriggerSkillInfo get(int skillLevel) {
		// Levels outside 1 to skills.size return null before any scan. With 5 rows, level 6 gives
		// null even if some row has level 6, while level 3 is searched for among all rows.
		if (skillLevel <= 0 || skillLevel > skills.size) {
			return null;
		}
		for (int i = 0; i < skills.size; ++i) {
			TriggerSkillInfo info = skills.get(i);
			if (info.level == skillLevel) {
				return info;
			}
		}
		return null;
	}
}
