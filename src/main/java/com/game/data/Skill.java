/*
 * Describes one skill. read fills the scalar fields and the per-level arrays, decoding the arrays
 * from JSON text held in string values, and the getParam methods pick the entry at index level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Skill implements Json.Serializable {
	public int id;
	public int type;
	public int castType;
	public String icon;
	public String name;
	public String desc;
	public int cd;
	/**
	 * This is the index into the per-level arrays. read never sets it, so it stays 0 (the first
	 * entry) until assigned, and a value at or past an array's length makes the getters throw.
	 */
	public int level;
	public float chantDuration;
	public int[] orbs;
	public int[] levelScores;
	public int[] parami1s;
	public int[] parami2s;
	public float[] paramf1s;
	public float[] paramf2s;

	public int getParami1() {
		return parami1s[level];
	}

	/**
	 * Scans orbs linearly and stops at the first match; an empty array gives false.
	 */
	public boolean hasOrb(int orb) {
		boolean ret = false;
		for (int i = 0; i < orbs.length; ++i) {
			if (orbs[i] == orb) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public int getParami2() {
		return parami2s[level];
	}

	public float getParamf1() {
		return paramf1s[level];
	}

	public float getParamf2() {
		return paramf2s[level];
	}

	@Override
	public void read(Json json, JsonValue jv) {
		id = jv.getInt("id");
		type = jv.getInt("type");
		castType = jv.getInt("cast_type");
		icon = jv.getString("icon");
		name = jv.getString("name");
		desc = jv.getString("desc");
		cd = jv.getInt("cd");
		chantDuration = jv.getFloat("chant_duration");
		orbs = json.fromJson(int[].class, jv.getString("orbs"));
		levelScores = json.fromJson(int[].class, jv.getString("level_score"));
		parami1s = json.fromJson(int[].class, jv.getString("parami1"));
		parami2s = json.fromJson(int[].class, jv.getString("parami2"));
		paramf1s = json.fromJson(float[].class, jv.getString("paramf1"));
		paramf2s = json.fromJson(float[].class, jv.getString("paramf2"));
	}

	@Override
	public void write(Json json) {

	}
}
