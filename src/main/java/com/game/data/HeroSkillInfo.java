/*
 * Holds one level of a hero skill read from a JSON object. It records the battle skill it maps to,
 * its parameters, the upgrade cost, the hero item count needed for the next level, and the name
 * and description text.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class HeroSkillInfo implements Json.Serializable {

	public int level; // 技能等级
	public int skillId; // 战斗技能id
	public int paramI1; // 参数1
	public int paramI2; // 参数2
	public float paramF1; // 参数3
	public int levelupCost; // 升级的消耗
	public int levelupBall; // 升级到下一等级，需要的英雄道具数量
	public String skillName; // 技能名字
	public String skillDesc; // 技能描述
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// Keys are read without defaults, so a row missing any of the nine keys makes read throw.
		this.level = jsonData.getInt("level");
		this.skillId = jsonData.getInt("skill_id");
		this.paramI1 = jsonData.getInt("parami1");
		this.paramI2 = jsonData.getInt("parami2");
		this.paramF1 = jsonData.getFloat("paramf1");
		this.skillName = jsonData.getString("skill_name");
		this.skillDesc = jsonData.getString("skill_desc");
		this.levelupCost = jsonData.getInt("levelup_cost");
		this.levelupBall = jsonData.getInt("levelup_ball");
	}

	@Override
	public void write(Json paramJson) {
	}

	@Override
	public String toString() {
		// Parameter values are printed under the JSON key names (parami1, paramf1) rather than the
		// field names.
		return "ArtifactHeroSkillInfo [level=" + level + ", skillId="
				+ skillId + ", parami1=" + paramI1 + ", parami2=" + paramI2
				+ ", paramf1=" + paramF1 + ", levelupCost=" + levelupCost
				+ ", levelupBall=" + levelupBall + ", skillName=" + skillName
				+ ", skillDesc=" + skillDesc + "]";
	}

}
