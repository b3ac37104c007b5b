/*
 * Holds one level row of hero stats read from JSON. Hit points, damage and the experience needed
 * are stored as long.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class HeroLevelInfo implements Json.Serializable {

	public int level;
	public long hp; // 生命
	public long damage; // 伤害
	public int rid;
	public int sid;
	public long levelupExp; // 升级需要多少经验
	public float cooldown; // 冷却时间
	public int speed;
	public int jade; // 玉石
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// Several JSON keys are shorter than their fields: levelup feeds levelupExp, cd feeds
		// cooldown and spd feeds speed. All nine keys are required.
		this.level = jsonData.getInt("level");
		this.hp = jsonData.getLong("hp");
		this.damage = jsonData.getLong("damage");
		this.rid = jsonData.getInt("rid");
		this.sid = jsonData.getInt("sid");
		this.levelupExp = jsonData.getLong("levelup");
		this.cooldown = jsonData.getFloat("cd");
		this.speed = jsonData.getInt("spd");
		this.jade = jsonData.getInt("jade");
	}

	@Override
	public void write(Json paramJson) {
	}
}
