/*
 * Builds an id index of bullet definitions: load parses a JSON array into BulletData rows keyed by
 * bulletId, and get returns null for an unknown id. A repeated id keeps the last row.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BulletTable {
	
	IntMap<BulletData> bulletsById = new IntMap<BulletData>();

	private BulletTable() {
	}
	
	public static BulletTable load(String jsonString, Json json, JsonReader reader) {
		BulletTable et = new BulletTable();
		
		JsonValue root = reader.parse(jsonString);
		for (int i = 0; i < root.size; i++) {
			BulletData e = json.readValue(BulletData.class, root.get(i));
			et.bulletsById.put(e.bulletId, e);
		}
		
		return et;
	}
	
	public BulletData get(int id) {
		return bulletsById.get(id);
	}

}
