/*
 * Holds one character's combat stats, filled by read from a JSON object whose snake_case keys such
 * as cri_dmg and cri_chance map onto the camelCase fields; CharacterTable builds one per array
 * entry.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CharacterStats implements Json.Serializable {
	public int id;
	public String name;
	public String icon;
	public int hp;
	public int dmg;
	public int criDmg;
	public int criChance;
	public int agility;
	
	@Override
	public void read(Json json, JsonValue jv) {
		id = jv.getInt("id");
		name = jv.getString("name");
		icon = jv.getString("icon");
		hp = jv.getInt("hp");
		dmg = jv.getInt("dmg");
		criDmg = jv.getInt("cri_dmg");
		criChance = jv.getInt("cri_chance");
		agility = jv.getInt("agility");
	}

	@Override
	public void write(Json json) {
		
	}
}
