/*
 * Holds one stage read from JSON: resource and boss ids, pet ids with their hp and damage arrays,
 * and three weighted pools for bullet count, hero skills and spell packages. Every array column is
 * JSON text inside a string and is parsed again.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.UiUtils;
import com.privodex.game.security.WeightedPool;

public final class StageInfo implements Json.Serializable {

	public int id;
	public int index;
	public int resId;
	public int[] pets;
	public long[] petHps;
	public long[] petDmgs;
	public int heroBullet;
	public int bossId;
	public WeightedPool bulletCountChance;
	public WeightedPool heroSkills;
	public WeightedPool spellPackages;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		index = jsonData.getInt("index");
		resId = jsonData.getInt("res_id");
		heroBullet = jsonData.getInt("hero_bullet");
		bossId = jsonData.getInt("boss_id");
		pets = json.fromJson(int[].class, jsonData.getString("pets"));
		petHps = json.fromJson(long[].class, jsonData.getString("pet_hps"));
		petDmgs = json.fromJson(long[].class, jsonData.getString("pet_dmgs"));
		heroSkills = new WeightedPool();
		int[] skillIds = json.fromJson(int[].class, jsonData.getString("hero_skills"));
		int[] chances = json.fromJson(int[].class, jsonData.getString("skill_chances"));
		// Skill ids and chances come from separate columns and are passed to addItems together.
		heroSkills.addItems(skillIds, chances);
		// bullet_count_chance is handed whole to UiUtils.toWeightedPool, while spell_packages is
		// split into pairs here.
		bulletCountChance = UiUtils.toWeightedPool(json.fromJson(int[].class, jsonData.getString("bullet_count_chance")));
		int[] spells = json.fromJson(int[].class, jsonData.getString("spell_packages"));
		spellPackages = new WeightedPool();
		// spell_packages is a flat pair list: [10,3,11,1] gives addItem(10,3) and addItem(11,1).
		// An odd trailing value is dropped.
		int size = spells.length / 2;
		for (int i = 0; i < size; i++) {
			spellPackages.addItem(spells[i * 2], spells[i * 2 + 1]);
		}
	}

	@Override
	public void write(Json json) {

	}

}
