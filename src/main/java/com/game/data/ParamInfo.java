/*
 * Holds one generic parameter row: an id, a type, and two int plus two float values whose meaning
 * depends on type. The values come from the short keys pi1, pi2, pf1 and pf2.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ParamInfo implements Json.Serializable {

	public int id;
	public int type; 
	public int paramI1; // 参数1，根据类型自行解释
	public int paramI2; // 参数2，根据类型自行解释
	public float paramF1; // 参数3，根据类型自行解释
	public float paramF2; // 参数4，根据类型自行解释
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.type = jsonData.getInt("type");
		this.paramI1 = jsonData.getInt("pi1");
		this.paramI2 = jsonData.getInt("pi2");
		this.paramF1 = jsonData.getFloat("pf1");
		this.paramF2 = jsonData.getFloat("pf2");
	}

	@Override
	public void write(Json paramJson) {
	}
}
