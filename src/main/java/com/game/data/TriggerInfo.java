/*
 * Holds one trigger row read from JSON. read copies six keys (id, type, pi1, pi2, pf1, ps) into
 * the fields, and libGDX's getInt and getString throw when a named key is missing, so every row
 * needs all six.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TriggerInfo implements Json.Serializable {

	public int id; // buff id
	public int type; // buff类型
	public int paramI1; // 参数1，根据类型自行解释
	public int paramI2; // 参数2，根据类型自行解释
	public int paramF1; // 参数3，根据类型自行解释
	public String paramString; // 字符串
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.type = jsonData.getInt("type");
		this.paramI1 = jsonData.getInt("pi1");
		this.paramI2 = jsonData.getInt("pi2");
		this.paramF1 = jsonData.getInt("pf1");
		this.paramString = jsonData.getString("ps");
	}

	@Override
	public void write(Json paramJson) {
	}
}
