/*
 * Holds one skill group read from JSON. Skill ids and energy are decoded from JSON-array strings,
 * and each level-up cost is wrapped in its own object of the imported wrapper type, stored in
 * levelStates.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;

public final class SkillGroupInfo implements Json.Serializable {

	public int type; // 类型
	public int index; // 顺序索引
	public ObfuscatedInt[] levelStates; // 升级消耗
	public int[] skillIds; // 技能Ids
	public int[] energy; // 能量
	public String icon; // 图标
	public String name; // 名字
	public int fragmentId; // 碎片id
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.type = jsonData.getInt("type");
		// index sets where the group lands after SkillGroupTable sorts its list.
		this.index = jsonData.getInt("index");
		this.icon = jsonData.getString("icon");
		this.name = jsonData.getString("name");
		this.skillIds = json.fromJson(int[].class, jsonData.getString("skill_ids"));
		this.energy = json.fromJson(int[].class, jsonData.getString("energy"));
		
		// Costs are wrapped one by one, so levelStates has exactly as many entries as the
		// levelup_cost array; an empty array gives an empty levelStates.
		int[] levelupCosts = json.fromJson(int[].class, jsonData.getString("levelup_cost"));
		this.levelStates = new ObfuscatedInt[levelupCosts.length];
		for (int i = 0; i < levelupCosts.length; ++i) {
			this.levelStates[i] = new ObfuscatedInt(levelupCosts[i]);
		}
		
		this.fragmentId = jsonData.getInt("fragment_id");
	}

	@Override
	public void write(Json paramJson) {
	}
}
