/*
 * Describes one hero, with per-level parameter and experience arrays decoded from JSON text held
 * inside string columns. level is not read from the config and must be set by the caller. Every
 * getter indexes its array by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class HeroInfo implements Json.Serializable {

	public int id; // 英雄id
	public String icon; // 图标
	public String name; // 名字
	public String desc; // 描述
	public int type; // 英雄类型
	public int level; // 当前等级
	public int levelupCurrency; // 升级消耗的货币类型
	
	public int[] paramF1s; // 参数1
	public int[] paramF2s; // 参数2
	public int[] paramF3s; // 参数3
	public int[] paramF4s; // 参数4
	
	public int[] levelupExps; // 升级消耗的经验
	
	/**
	 * Levels index levelupExps from 1: with 5 entries, levels 1 to 4 report a next level and level
	 * 5 does not. level stays 0 until set, and the level - 1 getters then throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean hasNextLevel() { return level < levelupExps.length; }
	public int getLevelupExp() { return levelupExps[level - 1]; }
	
	public int getParamF1() { return paramF1s[level - 1]; }
	/**
	 * Next-level getters read index level, so at level 3 getParamF1 reads paramF1s[2] and
	 * getNextParamF1 reads paramF1s[3]. The arrays must therefore be longer than level.
	 */
	public int getNextParamF1() { return paramF1s[level]; }
	
	public int getParamF2() { return paramF2s[level - 1]; }
	public int getNextParamF2() { return paramF2s[level]; }
	
	public int getParamF3() { return paramF3s[level - 1]; }
	public int getNextParamF3() { return paramF3s[level]; }
	
	public int getParamF4() { return paramF4s[level - 1]; }
	public int getNextParamF4() { return paramF4s[level]; }
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.icon = jsonData.getString("icon");
		this.name = jsonData.getString("name");
		this.desc = jsonData.getString("desc");
		this.type = jsonData.getInt("type");
		this.levelupCurrency = jsonData.getInt("levelup_currency");
		// Each column is a string holding a JSON array such as "[10,20,30]", which json.fromJson
		// decodes into int[].
		this.paramF1s = json.fromJson(int[].class, jsonData.getString("paramf1"));
		this.paramF2s = json.fromJson(int[].class, jsonData.getString("paramf2"));
		this.paramF3s = json.fromJson(int[].class, jsonData.getString("paramf3"));
		this.paramF4s = json.fromJson(int[].class, jsonData.getString("paramf4"));
		
		this.levelupExps = json.fromJson(int[].class, jsonData.getString("levelup"));
	}

	@Override
	public void write(Json paramJson) {
	}
}
