/*
 * Parses a JSON array into ParamInfo rows keyed by id, and a later duplicate id replaces an
 * earlier one. There is no explicit constructor, so the default public one lets callers build an
 * empty table.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ParamTable {

	IntMap<ParamInfo> params = new IntMap<ParamInfo>();
	
	public static ParamTable parse(String configData, Json json, JsonReader reader) {
		ParamTable t = new ParamTable();
		JsonValue jsonData = reader.parse(configData);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue val = jsonData.get(i);
			ParamInfo info = json.readValue(ParamInfo.class, val);
			t.params.put(info.id, info);
		}
		return t;
	}
	
	/**
	 * Returns null when no row has that id.
	 */
	public ParamInfo get(int id) {
		return params.get(id);
	}
}
