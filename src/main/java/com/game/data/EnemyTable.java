package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Enemy rows grouped by id. Several rows may share an id (one per level), and they are kept under
 * that id in file order.
 */
public class EnemyTable {
	
	IntMap<Array<EnemyData>> enemiesById = new IntMap<Array<EnemyData>>();

	private EnemyTable() {
	}
	
	public static EnemyTable load(String jsonString, Json json, JsonReader reader) {
		EnemyTable et = new EnemyTable();
		
		JsonValue jsonValue = reader.parse(jsonString);
		for (int i = 0; i < jsonValue.size; i++) {
			EnemyData e = json.readValue(EnemyData.class, jsonValue.get(i));
			Array<EnemyData> set = et.enemiesById.get(e.id);
			if (set == null) {
				set = new Array<EnemyData>();
				et.enemiesById.put(e.id, set);
			}
			set.add(e);
		}
		
		return et;
	}

	/**
	 * Returns the first row of this type whose level matches exactly. Returns null when the type
	 * is unknown or has no such level.
	 */
	public EnemyData get(int type, int level) {
		Array<EnemyData> set = enemiesById.get(type);
		if (set != null) {
			for (int i = 0; i < set.size; i++) {
				EnemyData e = set.get(i);
				if (e.level == level) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * The speed ("spd") of the first row of this id, 0 when the id is unknown. A boss with
	 * behavior 100 takes it as its approach limit.
	 */
	public float speedOf(int id) {
		Array<EnemyData> set = enemiesById.get(id);
		return set == null || set.size == 0 ? 0f : set.first().speed;
	}
}
