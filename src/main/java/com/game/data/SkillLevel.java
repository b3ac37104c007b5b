/*
 * Holds one skill level read from JSON, with its speed, damage, cooldown and offset, and a
 * weighted pool of skill ids.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public class SkillLevel implements Json.Serializable {

	public int level;
	public int speed;
	public float damage;
	public float cd;
	public float cdOffset;
	public String skillName;
	/**
	 * The pool is created with the object, so read adds to an existing pool; reading into the same
	 * instance twice would add the items again.
	 */
	public WeightedPool skillChances = new WeightedPool();

	@Override
	public void read(Json json, JsonValue jsonData) {
		level = jsonData.getInt("level");
		speed = jsonData.getInt("speed");
		damage = jsonData.getFloat("damage");
		cd = jsonData.getFloat("cd");
		cdOffset = jsonData.getFloat("cd_offset");
		skillName = jsonData.getString("skill_name");
		int[] skillIds = json.fromJson(int[].class, jsonData.getString("skill_id"));
		int[] chances = json.fromJson(int[].class, jsonData.getString("skill_chance"));
		// Both columns are JSON text inside strings. They are parsed as int[] and passed together
		// to addItems.
		this.skillChances.addItems(skillIds, chances);
	}

	@Override
	public void write(Json json) {

	}

}
