/*
 * Builds monster groups from one JSON source and attaches phases to them from a second. It also
 * keeps two sums over all phases so that verify can detect later changes. Groups must be read
 * before phases, because each phase is attached by looking up its group.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;

public class MonsterDataTable {

	long totalCount;
	long totalHp;
	IntMap<MonsterData> groups = new IntMap<MonsterData>();

	private MonsterDataTable() {

	}

	public static MonsterDataTable load(String groupSource, String phaseSource, Json json, JsonReader reader) {
		MonsterDataTable table = new MonsterDataTable();
		JsonValue jsonData = reader.parse(groupSource);
		for (int i = 0; i < jsonData.size; i++) {
			MonsterData entry = json.readValue(MonsterData.class, jsonData.get(i));
			table.groups.put(entry.id, entry);
		}
		JsonValue jsonData2 = reader.parse(phaseSource);
		for (int i = 0; i < jsonData2.size; i++) {
			MonsterPhase phase = json.readValue(MonsterPhase.class, jsonData2.get(i));
			// phase.mode must match a group id from the first source; otherwise get returns null
			// and the .phases access throws NullPointerException.
			table.groups.get(phase.mode).phases.add(phase);
			table.totalCount += phase.startTime;
			table.totalHp += phase.endTime;
		}
		// Sorting runs after every phase is attached, so the phase source may list phases in any
		// order.
		MonsterSpawnComparator comparator = new MonsterSpawnComparator();
		for (MonsterData group : table.groups.values()) {
			group.phases.sort(comparator);
		}
		return table;
	}

	public MonsterData get(int id) {
		return groups.get(id);
	}

	public void verify() {
		long totalCount = 0;
		long totalHp = 0;
		for (MonsterData group : groups.values()) {
			int phaseCount = group.phases.size;
			for (int i = 0; i < phaseCount; i++) {
				MonsterPhase phase = group.phases.get(i);
				totalCount += phase.startTime;
				totalHp += phase.endTime;
			}
		}
		// For example, phases with startTime 5 and 7 store 12. If one later reads 9, the
		// recomputed 14 differs and BattleHelper.sendDeviceInfoAndCrash is called.
		if (totalCount != this.totalCount || totalHp != this.totalHp) {
			BattleHelper.sendDeviceInfoAndCrash("monster data has been modified.");
		}
	}

}
