/*
 * Holds one talent node read from JSON: identity, type, position index, whether it is a leaf, and
 * maximum level. It also holds per-level cost and parameter arrays decoded from JSON-array
 * strings.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public final class TalentInfo implements Json.Serializable {

	public int id; // 天赋id
	public String name; // 天赋名字
	public String icon; // 天赋图标
	public int type; // 天赋类型
	public int maxLevel; // 天赋最大等级
	public int index; // 下标
	public boolean leaf; // 是否是末端
	public ObfuscatedInt[] levelupCosts; // 升级的消耗
	public int[] paramI1; // 参数1，根据类型自行解释
	public int[] paramI2; // 参数2，根据类型自行解释
	public float[] paramF1; // 参数3，根据类型自行解释
	public float[] paramF2; // 参数4，根据类型自行解释
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.name = jsonData.getString("name");
		this.icon = jsonData.getString("icon");
		this.type = jsonData.getInt("type");
		this.index = jsonData.getInt("index");
		this.maxLevel = jsonData.getInt("max_level");
		this.leaf = jsonData.getBoolean("leaf");
		
		// The levelup_cost string is decoded to int[] and handed to a UiUtils helper in one step,
		// so levelupCosts stores wrapper objects, not plain ints.
		this.levelupCosts = UiUtils.toObfuscatedInts(json.fromJson(int[].class, jsonData.getString("levelup_cost")));
		// Parameter arrays are stored as decoded, and their lengths are not checked against
		// maxLevel. Callers that index by level must stay within each array.
		this.paramI1 = json.fromJson(int[].class, jsonData.getString("parami1"));
		this.paramI2 = json.fromJson(int[].class, jsonData.getString("parami2"));
		this.paramF1 = json.fromJson(float[].class, jsonData.getString("paramf1"));
		this.paramF2 = json.fromJson(float[].class, jsonData.getString("paramf2"));
	}

	@Override
	public void write(Json paramJson) {
	}
}
