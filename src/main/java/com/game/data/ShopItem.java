/*
 * Holds one shop item definition read from JSON, including its grade, its chance, and the drawable
 * and size used for its text. ShopItemMap creates these.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ShopItem implements Json.Serializable {

	public int id;
	public String name;
	public String icon;
	public int type;
	public int param1;
	public int chance;
	public float paramf1;
	public float paramf2;
	public String textDrawable;
	public int textWidth;
	public int textHeight;
	public int grade;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		name = jsonData.getString("name");
		icon = jsonData.getString("icon");
		type = jsonData.getInt("type");
		chance = jsonData.getInt("chance");
		// This class has a single integer parameter, which the data key parami1 fills.
		param1 = jsonData.getInt("parami1");
		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
		grade = jsonData.getInt("grade");
		textDrawable = jsonData.getString("text_drawable");
		textWidth = jsonData.getInt("text_width");
		textHeight = jsonData.getInt("text_height");
	}

	@Override
	public void write(Json json) {
		
	}

}
