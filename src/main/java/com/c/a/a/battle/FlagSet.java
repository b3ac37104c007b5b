/*
 * Keeps flags as bits in one int: each argument is a bit mask, hasFlag is true if any of its bits
 * are set, and the value persists under "flag".
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class FlagSet implements Serializable {
	private int flags;
	
	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public void addFlag(int flag) {
		flags |= flag;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		flags = jsonData.getInt("flag");
	}

	@Override
	public void write(Json json) {
		json.writeValue("flag", flags, Integer.TYPE);
	}
}
