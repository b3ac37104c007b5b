/*
 * Holds one pet level row read from JSON: level-up money, bullet, hp, damage, resource id, skill
 * and dragon ball. Every key is required, and PetLevelTable sums hp and damage across rows.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PetLevel implements Json.Serializable {

	public int level;
	public long levelupMoney;
	public int bullet;
	public long hp;
	public long damage;
	public int resId;
	public int skill;
	public int dragonBall;

	@Override
	public void read(Json json, JsonValue jsonData) {
		level = jsonData.getInt("level");
		damage = jsonData.getLong("damage");
		levelupMoney = jsonData.getLong("levelup_money");
		bullet = jsonData.getInt("bullet");
		hp = jsonData.getLong("hp");
		resId = jsonData.getInt("res_id");
		skill = jsonData.getInt("skill");
		dragonBall = jsonData.getInt("dragon_ball");
	}

	@Override
	public void write(Json json) {

	}

}
