/*
 * Holds one land type read from JSON: normal and extended land amounts with their starting levels.
 * It also holds unlock points and type-dependent parameter arrays decoded from JSON text inside
 * string columns.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class LandInfo implements Json.Serializable {

	public int id; // 土地id
	public String name; // 土地名字
	public String icon; // 土地图标
	public int normalLevel; // 初始等级
	public int foreignLevel; // 外延初始等级
	/**
	 * reserved has no JSON key in read and stays 0.
	 */
	public int reserved;
	public float normalLand; // 正常的土地量
	public float foreignLand; // 外延的土地量
	public int unlockPoints[]; // 解锁点
	
	public int[] paramI1; // 参数1，具体解释根据类型而定
	public float[] paramF1; // 参数2，具体解释根据类型而定
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.name = jsonData.getString("name");
		this.icon = jsonData.getString("icon");
		this.normalLand = jsonData.getFloat("normal_land");
		this.foreignLand = jsonData.getFloat("foreign_land");
		this.normalLevel = jsonData.getInt("normal_level");
		this.foreignLevel = jsonData.getInt("foreign_level");
		// Each array column arrives as a string of JSON array text that json.fromJson decodes.
		// paramf1 becomes float[] and the others become int[].
		this.unlockPoints = json.fromJson(int[].class, jsonData.getString("unlock_points"));
		this.paramI1 = json.fromJson(int[].class, jsonData.getString("parami1"));
		this.paramF1 = json.fromJson(float[].class, jsonData.getString("paramf1"));
	}

	@Override
	public void write(Json paramJson) {
	}
}
