/*
 * Holds one item definition read from JSON, including its score, appraisal price, bonus attribute
 * and attribute probability arrays, and a display color. ItemInfoMap creates these through
 * json.readValue.
 */
package com.game.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ItemInfo implements Json.Serializable {

	public int id;
	public String name;
	public String icon;
	public int attr;
	public long baseScore;
	public int appraisalPrice;
	public float[] bonusAttr;
	public float[] attrProbability;
	public Color color;

	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.name = jsonData.getString("name");
		this.icon = jsonData.getString("icon");
		this.attr = jsonData.getInt("attr");
		this.baseScore = jsonData.getLong("base_score");
		this.appraisalPrice = jsonData.getInt("appraisal_price");
		// Both arrays arrive as JSON text inside string values and are parsed again as float[].
		this.bonusAttr = json.fromJson(float[].class, jsonData.getString("bonus_attr"));
		this.attrProbability = json.fromJson(float[].class, jsonData.getString("attr_probability"));
		// A missing or unparseable color prints the stack trace and falls back to Color.WHITE.
		try {
			this.color = Color.valueOf(jsonData.getString("color"));
		} catch (Exception e) {
			e.printStackTrace();
			this.color = Color.WHITE;
		}
	}

	@Override
	public void write(Json json) {
		
	}

}
