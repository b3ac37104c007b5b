/*
 * Holds one buff definition, which the Json.Serializable read hook fills from one JSON object;
 * BuffInfoMap creates each instance through json.readValue. Every key must be present, because
 * JsonValue getInt, getString, getBoolean and getFloat throw when a named value is missing.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class BuffInfo implements Json.Serializable {

	public int id;
	public String icon;
	public String name;
	public String buff;
	public int type;
	public int param1;
	public int param2;
	public float paramf1;
	public float paramf2;
	public boolean ad;
	/** Its buff goes to the dragons in the lanes (types 5, 6 and 9 of StatusEffectHelper.applyEffect). */
	public boolean requiresLane;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		ad = jsonData.getBoolean("ad");
		name = jsonData.getString("name");
		icon = jsonData.getString("icon");
		buff = jsonData.getString("buff");
		type = jsonData.getInt("type");
		param1 = jsonData.getInt("parami1");
		param2 = jsonData.getInt("parami2");
		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
		// This flag is set from type on each read and is not read from the data, so it always
		// agrees with the loaded type: type 6 gives true and type 4 gives false.
		requiresLane = type == 5 || type == 6 || type == 9;
	}

	@Override
	public void write(Json json) {

	}

}
