/*
 * Holds one row of the attack skill config. Json.readValue fills it field by field through read,
 * and toString lists every field. AttackSkillTable creates these rows and indexes them by id.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.UiUtils;

public final class AttackSkillInfo implements Json.Serializable {

	public int id; // 主动技能id
	public String icon; // 主动技能图标
	public String name; // 主动技能名字
	public int type; // 主动技能类型
	public int category; // 主动技能的分类
	public int damage; // 主动技能的固定伤害
	public int paramI1; // 参数1
	public int paramI2; // 参数2
	public float paramF1; // 参数3
	public float paramF2; // 参数4
	public float offsetX; // cast点的x偏移
	public float offsetY; // cast点的y偏移
	public String castAnim; // 施法动画
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// Every key is required, because getInt, getString and getFloat without a default throw
		// IllegalArgumentException when a key is absent, and that fails the whole table parse.
		// JSON keys are lower-case and underscored (parami1, offset_x), unlike the field names.
		this.id = jsonData.getInt("id");
		this.name = jsonData.getString("name");
		this.icon = jsonData.getString("icon");
		this.type = jsonData.getInt("type");
		this.damage = jsonData.getInt("damage");
		this.category = jsonData.getInt("category");
		this.paramI1 = jsonData.getInt("parami1");
		this.paramI2 = jsonData.getInt("parami2");
		this.paramF1 = jsonData.getFloat("paramf1");
		this.paramF2 = jsonData.getFloat("paramf2");
		this.offsetX = jsonData.getFloat("offset_x");
		this.offsetY = jsonData.getFloat("offset_y");
		
		// The raw cast_anim text passes through UiUtils.resolveName first, so castAnim stores that
		// call's result and not the column as written.
		this.castAnim = UiUtils.resolveName(jsonData.getString("cast_anim"));
	}

	@Override
	public void write(Json paramJson) {
	}

	@Override
	public String toString() {
		// Labels follow the JSON keys (parami1, paramf1) rather than the Java field names.
		return "AttackSkillInfo [id=" + id + ", icon=" + icon + ", name="
				+ name + ", type=" + type + ", category=" + category
				+ ", damage=" + damage + ", parami1=" + paramI1 + ", parami2="
				+ paramI2 + ", paramf1=" + paramF1 + ", paramf2=" + paramF2
				+ ", offsetX=" + offsetX + ", offsetY=" + offsetY
				+ ", castAnim=" + castAnim + "]";
	}
}
