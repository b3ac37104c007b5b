/*
 * Holds one level of a trigger skill read from JSON: bullets per shot, added damage, type, upgrade
 * cost, trigger threshold, and name and description text.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.DebugFlags;

public final class TriggerSkillInfo implements Json.Serializable {

	public int level; // 技能等级
	public int bulletsPerShot; // 子弹数量
	public float damageAdded; // 增加的伤害
	public int type; // 技能类型
	public int levelupCost; // 升级消耗
	public int trigger; // 触发阈值
	public String skillName; // 技能名字
	public String skillDesc; // 技能描述
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.level = jsonData.getInt("level");
		this.type = jsonData.getInt("type");
		this.bulletsPerShot = jsonData.getInt("bps");
		this.damageAdded = jsonData.getFloat("dmg_added");
		this.levelupCost = jsonData.getInt("levelup_cost");
		this.skillName = jsonData.getString("skill_name");
		this.skillDesc = jsonData.getString("skill_desc");
		this.trigger = jsonData.getInt("trigger");
		
		// When DebugFlags.reduceBulletsPerShot is set at read time, each row gets one fewer bullet
		// than its bps column, for example 3 becomes 2. A later change to the flag does not affect
		// rows already read.
		if (DebugFlags.reduceBulletsPerShot) {
			this.bulletsPerShot--;
		}
	}

	@Override
	public void write(Json paramJson) {
	}
}
