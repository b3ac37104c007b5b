/*
 * Holds one skill level row read from JSON: type, one int and two float parameters, upgrade cost,
 * hero orb count, and name and description text.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SkillLevelInfo implements Json.Serializable {

	public int level; // 技能等级
	public int type; // 技能类型
	public int paramI1; // 参数1，根据类型自行解释
	public float paramF1; // 参数3，根据类型自行解释
	public float paramF2; // 参数4，根据类型解释
	public int levelupCost; // 升级消耗
	public int levelupBall; // 升级技能的英雄珠数量
	public String skillName; // 技能名字
	public String skillDesc; // 技能描述
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// There is no paramI2 here. paramF1 and paramF2 come from paramf1 and paramf2, and every
		// key must be present.
		this.level = jsonData.getInt("level");
		this.type = jsonData.getInt("type");
		this.paramI1 = jsonData.getInt("parami1");
		this.paramF1 = jsonData.getFloat("paramf1");
		this.paramF2 = jsonData.getFloat("paramf2");
		this.levelupCost = jsonData.getInt("levelup_cost");
		this.levelupBall = jsonData.getInt("levelup_ball");
		this.skillName = jsonData.getString("skill_name");
		this.skillDesc = jsonData.getString("skill_desc");
	}

	@Override
	public void write(Json paramJson) {
	}
}
