/*
 * Holds one pet level row read from JSON: the pet id, two int values and one float value,
 * description text, upgrade cost, and the orb count needed for the level. All eight keys are
 * required, because read uses the getters without defaults.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PetLevelInfo implements Json.Serializable {
	
	public int level; // 等级
	public int petId; // 宠物id
	public int paramI1; // 值1
	public int paramI2; // 值2
	public float paramF1; // 值
	public String skillDesc; // 描述
	public int levelupCost; // 升级消耗
	public int levelupBall; // 要达到某一等级，需要收集的宝珠数量
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.level = jsonData.getInt("level");
		this.petId = jsonData.getInt("pet_id");
		this.paramI1 = jsonData.getInt("parami1");
		this.paramI2 = jsonData.getInt("parami2");
		this.paramF1 = jsonData.getFloat("paramf1");
		this.levelupCost = jsonData.getInt("levelup_cost");
		this.levelupBall = jsonData.getInt("levelup_ball");
		
		this.skillDesc = jsonData.getString("skill_desc");
	}

	@Override
	public void write(Json paramJson) {
	}
}
