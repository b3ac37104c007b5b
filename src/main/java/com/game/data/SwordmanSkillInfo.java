/*
 * Holds one artifact's static config from JSON together with its runtime level. The level is kept
 * in levelState, which starts at -1 and drives getLevel, isMaxLevel and getSkillId.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public final class SwordmanSkillInfo implements Json.Serializable {

	public int type; // 神器类型
	public int category; // 神器分类
	public int chance; // 获得神器的几率
	public int grade; // 品阶
	public int cd; // 基本cd
	public int cdOffset; // cd偏移值
	public String name; // 神器名字
	public String icon; // 图标
	
	public int[] skillIds; // 该神器的技能id
	
	public int maxLevel; // 神器的最大等级
	public ObfuscatedInt[] levelupCosts; // 升级消耗
	
	
	/**
	 * -1 means no level: getLevel then returns -1, and getSkillId returns -1 rather than indexing
	 * skillIds.
	 */
	public ObfuscatedInt levelState = new ObfuscatedInt(-1); // 神器等级的状态

	public int getLevel() {
		return levelState.getValue();
	}

	public boolean isMaxLevel() {
		// Levels count from 0, so with maxLevel 5 the last level is 4 and isMaxLevel is true from
		// levelState 4 on.
		return levelState.getValue() >= maxLevel - 1;
	}

	public int getSkillId() {
		int levelState = this.levelState.getValue();
		// skillIds needs one entry per level; at levelState 2 this returns skillIds[2].
		return levelState < 0 ? -1 : skillIds[levelState];
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.type = jsonData.getInt("type");
		this.category = jsonData.getInt("category");
		this.chance = jsonData.getInt("chance");
		this.grade = jsonData.getInt("grade");
		this.cd = jsonData.getInt("cd");
		this.cdOffset = jsonData.getInt("cd_offset");
		this.name = jsonData.getString("name");
		this.icon = jsonData.getString("icon");
		
		this.maxLevel = jsonData.getInt("max_level");
		this.skillIds = json.fromJson(int[].class, jsonData.getString("skill_ids"));
		int[] levelupCosts = json.fromJson(int[].class, jsonData.getString("levelup_cost"));
		// Costs decoded from the levelup_cost string are converted by the UiUtils helper, so
		// levelupCosts holds wrapper objects, not plain ints.
		this.levelupCosts = UiUtils.toObfuscatedInts(levelupCosts);
	}

	@Override
	public void write(Json paramJson) {
	}
}
