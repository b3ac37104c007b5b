/*
 * Parses a JSON array into TriggerInfo rows keyed by id. It offers lookup by id, the whole map, or
 * a search by type and first integer parameter.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BuffTable {

	IntMap<TriggerInfo> buffs = new IntMap<TriggerInfo>();
	
	private BuffTable() {
	}

	public static BuffTable parse(String configJson, Json json, JsonReader reader) {
		BuffTable artifacts = new BuffTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			TriggerInfo info = json.readValue(TriggerInfo.class, element);
			artifacts.buffs.put(info.id, info);
		}
		return artifacts;
	}

	/**
	 * Hands out the live map rather than a copy, so changes made by callers alter the table
	 * itself.
	 */
	public IntMap<TriggerInfo> getAll() {
		return buffs;
	}

	public TriggerInfo get(int buffId) {
		return buffs.get(buffId);
	}
	
	/**
	 * Returns the first row with type 1 whose paramI1 equals the argument, or null if none does.
	 * IntMap iterates in no fixed order, so when several rows match, the file order does not
	 * decide which one comes back.
	 */
	public TriggerInfo findByParam(int artifactType) {
		for (TriggerInfo buff : buffs.values()) {
			if (buff.type == 1 && buff.paramI1 == artifactType) {
				return buff;
			}
		}
		return null;
	}
}
