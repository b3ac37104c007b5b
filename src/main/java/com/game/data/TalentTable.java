/*
 * Parses a JSON array of talents into TalentInfo rows keyed by id and looks a row up by id. A
 * later row with an existing id replaces the earlier one.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see TalentInfo
 */
public class TalentTable {

	private IntMap<TalentInfo> talents = new IntMap<TalentInfo>();
	
	public static TalentTable parse(String configData, Json json, JsonReader reader) {
		TalentTable tt = new TalentTable();
		JsonValue jsonData = reader.parse(configData);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue val = jsonData.get(i);
			TalentInfo tinfo = json.readValue(TalentInfo.class, val);
			tt.talents.put(tinfo.id, tinfo);
		}
		return tt;
	}
	
	/**
	 * Returns null when the id is absent.
	 */
	public TalentInfo get(int talentId) {
		return talents.get(talentId);
	}
}
