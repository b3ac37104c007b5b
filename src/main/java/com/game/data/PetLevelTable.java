/*
 * Loads pet levels from a JSON array, sorts them by level, and records total hp and damage so that
 * verify can detect later changes.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;

public class PetLevelTable {

	long totalDamage;
	long totalHp;
	Array<PetLevel> levels = new Array<PetLevel>();

	private PetLevelTable() {

	}

	public static PetLevelTable load(String source, Json json, JsonReader reader) {
		PetLevelTable table = new PetLevelTable();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			PetLevel level = json.readValue(PetLevel.class, jsonData.get(i));
			// Summing before the sort is fine, because the totals do not depend on order.
			table.totalHp += level.hp;
			table.totalDamage += level.damage;
			table.levels.add(level);
		}
		table.levels.sort(new PetLevelComparator());
		return table;
	}

	/**
	 * Levels are 1-based positions in the sorted list: get(1) returns the lowest level, a level
	 * above size returns null, and 0 or below throws. A position matches the level field only when
	 * levels run 1..n without gaps.
	 */
	public PetLevel get(int level) {
		return level > this.levels.size ? null : levels.get(level - 1);
	}

	public void verify() {
		long totalDamage = 0;
		long totalHp = 0;
		for (PetLevel level : this.levels) {
			totalDamage += level.damage;
			totalHp += level.hp;
		}
		if (totalDamage != this.totalDamage || totalHp != this.totalHp) {
			BattleHelper.sendDeviceInfoAndCrash("pet data has been modified.");
		}
	}

	/**
	 * Returns the table's own Array, not a copy.
	 */
	public Array<PetLevel> getAll() {
		return levels;
	}

}
