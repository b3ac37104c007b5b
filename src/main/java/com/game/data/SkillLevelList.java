/*
 * Loads a JSON array of SkillLevel entries in file order, without sorting or keying them, and
 * exposes the list.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillLevelList {

	Array<SkillLevel> skillLevels = new Array<SkillLevel>();

	private SkillLevelList() {

	}

	public static SkillLevelList load(String source, Json json, JsonReader reader) {
		SkillLevelList list = new SkillLevelList();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			SkillLevel level = json.readValue(SkillLevel.class, jsonData.get(i));
			list.skillLevels.add(level);
		}
		return list;
	}

	/**
	 * Returns the list's own Array, not a copy, in file order.
	 */
	public Array<SkillLevel> getSkillLevels() {
		return skillLevels;
	}

}
