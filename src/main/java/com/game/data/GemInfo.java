/*
 * Holds one gem definition read from JSON, including its currency cost, attribute bonus and
 * display color. GemTable indexes gems by id.
 */
package com.game.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GemInfo implements Json.Serializable {
	public int id;
	public int resId;
	public int bulletId;
	public String name;
	public int currencyType;
	public int currencyValue;
	public int attrType;
	public float attrValue;
	public String attrName;
	public String identify;
	public String thumb;
	public Color color;
	
	public GemInfo() {
	}

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonState) {
		id = jsonState.getInt("id");
		resId = jsonState.getInt("res_id");
		bulletId = jsonState.getInt("bullet_id");
		currencyType = jsonState.getInt("currency_type");
		currencyValue = jsonState.getInt("currency_value");
		attrType = jsonState.getInt("attr_type");
		attrValue = jsonState.getFloat("attr_value");
		name = jsonState.getString("name");
		attrName = jsonState.getString("attr_name");
		identify = jsonState.getString("identify");
		thumb = jsonState.getString("thumb");
		// A missing or unparsable color falls back to white and prints the stack trace instead of
		// aborting read, so one bad entry does not stop the table loading.
		try {
            color = Color.valueOf(jsonState.getString("color"));
        } catch (Exception e) {
            color = Color.WHITE;
            e.printStackTrace();
        }
	}

}
