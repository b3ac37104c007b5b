/*
 * Parses a JSON array of attack skill objects into AttackSkillInfo rows keyed by id. Only parse
 * can build a table, because the constructor is private.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see AttackSkillInfo
 */
public class AttackSkillTable {

	IntMap<AttackSkillInfo> skills = new IntMap<AttackSkillInfo>();
	
	private AttackSkillTable() {
	}

	public static AttackSkillTable parse(String configJson, Json json, JsonReader reader) {
		AttackSkillTable skills = new AttackSkillTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			AttackSkillInfo info = json.readValue(AttackSkillInfo.class, element);
			// When rows share an id, the later put replaces the earlier one, so the last row in
			// the array wins.
			skills.skills.put(info.id, info);
		}
		return skills;
	}

	/**
	 * Returns null for an id that is absent from the config.
	 */
	public AttackSkillInfo get(int skillId) {
		return skills.get(skillId);
	}
}
