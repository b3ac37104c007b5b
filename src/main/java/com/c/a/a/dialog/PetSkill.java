/*
 * Pet skill record filled from JSON by read, which copies each named key into its field. write is
 * empty, so serializing yields no fields.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PetSkill implements Json.Serializable {
	public int skillId;
	
	public int petId;
	public String name;
	public String icon;
	public int param1;
	public float paramFloat1;
	public int buffChance;
	public int buffSkillId;
	public int spAdd;
	
	@Override
	public void write(Json json) {}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// These getters take no default and throw if the key is missing, so every key read here
		// must be present.
		skillId = jsonData.getInt("id");
		petId = jsonData.getInt("pet_id");
		name = jsonData.getString("name");
		icon = jsonData.getString("icon");
		param1 = jsonData.getInt("parami1");
		paramFloat1 = jsonData.getFloat("paramf1");
		buffChance = jsonData.getInt("buff_chance");
		buffSkillId = jsonData.getInt("buff_skill_id");
		spAdd = jsonData.getInt("sp_add");
	}

}
