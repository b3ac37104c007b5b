/*
 * Parses a JSON array of skill groups into a list and sorts it once by index. getAll therefore
 * returns groups in ascending index order whatever the file order was.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillGroupTable {

	Array<SkillGroupInfo> groups = new Array<SkillGroupInfo>();
	
	private SkillGroupTable() {
	}

	public static SkillGroupTable parse(String configJson, Json json, JsonReader reader) {
		SkillGroupTable groups = new SkillGroupTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			SkillGroupInfo info = json.readValue(SkillGroupInfo.class, element);
			groups.groups.add(info);
		}
		// Sorting after every row is added is what gives getAll its order. Rows appended later to
		// the returned list are not re-sorted.
		groups.groups.sort(new IndexComparator());
		return groups;
	}

	public Array<SkillGroupInfo> getAll() {
		return groups;
	}
}
