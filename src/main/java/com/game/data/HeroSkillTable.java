/*
 * Parses a JSON array into a list of HeroSkillInfo rows kept in file order, and finds a row by
 * skill level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class HeroSkillTable {

	Array<HeroSkillInfo> skills = new Array<HeroSkillInfo>();
	
	private HeroSkillTable() {
	}

	public static HeroSkillTable parse(String configJson, Json json, JsonReader reader) {
		HeroSkillTable skills = new HeroSkillTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			HeroSkillInfo info = json.readValue(HeroSkillInfo.class, element);
			skills.skills.add(info);
		}
		return skills;
	}

	/**
	 * Returns the backing Array itself.
	 */
	public Array<HeroSkillInfo> getAll() {
		return skills;
	}
	
	/**
	 * A linear scan returns the first row whose level matches, or null. With duplicate levels, the
	 * later rows are unreachable here, although getAll still returns them.
	 */
	public HeroSkillInfo get(int level) {
		for (int i = 0; i < skills.size; ++i) {
			HeroSkillInfo info = skills.get(i);
			if (info.level == level) {
				return info;
			}
		}
		return null;
	}
}
