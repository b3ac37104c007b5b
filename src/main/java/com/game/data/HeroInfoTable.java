/*
 * Parses a JSON array of hero objects into HeroInfo rows keyed by id. The private constructor
 * leaves parse as the only way to build a table.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class HeroInfoTable {

	IntMap<HeroInfo> heroes = new IntMap<HeroInfo>();
	
	private HeroInfoTable() {
	}

	public static HeroInfoTable parse(String configJson, Json json, JsonReader reader) {
		HeroInfoTable heroes = new HeroInfoTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			HeroInfo info = json.readValue(HeroInfo.class, element);
			// A later row with the same id replaces the earlier one.
			heroes.heroes.put(info.id, info);
		}
		return heroes;
	}

	/**
	 * Returns the backing map itself, not a copy.
	 */
	public IntMap<HeroInfo> getAll() {
		return heroes;
	}

	/**
	 * Returns null when no hero has that id.
	 */
	public HeroInfo get(int heroId) {
		return heroes.get(heroId);
	}
}
