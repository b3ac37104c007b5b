/*
 * Holds one sprite definition read from JSON: sprite name, display name and description, size,
 * item type and two float points. SpriteInfoMap creates these, and every key must be present.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class SpriteInfo implements Json.Serializable {

	public int id;
	public String spriteName;
	public String name;
	public String desc;
	public int width;
	public int height;
	public int itemType;
	public float point1;
	public float point2;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		spriteName = jsonData.getString("sprite_name");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		itemType = jsonData.getInt("item_type");
		point1 = jsonData.getFloat("point1");
		point2 = jsonData.getFloat("point2");
	}

	@Override
	public void write(Json json) {

	}

}
