/*
 * Holds one task definition read from JSON: display text, type and category, target values,
 * rewards, two integer parameters and the add_up flag.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TaskInfo implements Json.Serializable {

	public int id;
	public String icon;
	public String name;
	public String desc;
	public int type;
	public long[] target;
	public int[] rewards;
	public int param1;
	public int param2;
	public int category;
	public boolean addUp;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		icon = jsonData.getString("icon");
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		type = jsonData.getInt("type");
		category = jsonData.getInt("category");
		// target is read as long[] and rewards as int[], both parsed from JSON text stored in
		// strings.
		target = json.fromJson(long[].class, jsonData.getString("target"));
		rewards = json.fromJson(int[].class, jsonData.getString("rewards"));
		param1 = jsonData.getInt("parami1");
		param2 = jsonData.getInt("parami2");
		// add_up is required; getBoolean throws when it is missing.
		addUp = jsonData.getBoolean("add_up");
	}

	@Override
	public void write(Json json) {
	
	}

}
