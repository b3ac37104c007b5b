/*
 * Builds an id-keyed lookup of CharacterStats. load parses a JSON array, reads each element
 * through Json.Serializable and stores it by its id, and get answers lookups afterwards.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class CharacterTable {
	IntMap<CharacterStats> characters = new IntMap<>();

	private CharacterTable() {
	}

	public static CharacterTable load(String configPath, Json json, JsonReader jsonReader) {
		CharacterTable table = new CharacterTable();

		// JsonReader.parse(String) treats its argument as JSON text, so configPath must hold the
		// array itself.
		JsonValue jvs = jsonReader.parse(configPath);
		for (int i = 0; i < jvs.size; ++i) {
			CharacterStats character = json.readValue(CharacterStats.class, jvs.get(i));
			// IntMap.put replaces an existing key, so when an id repeats, the later entry in the
			// array wins.
			table.characters.put(character.id, character);
		}

		return table;
	}

	public CharacterStats get(int id) {
		return characters.get(id);
	}
}
