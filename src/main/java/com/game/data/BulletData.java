/*
 * Holds one bullet definition read from a JSON row: read copies each keyed value into its field.
 * For the hit effect and the two sound names, the text "0" is turned into null, so null marks
 * "none" for any code that plays them.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class BulletData implements Json.Serializable {
	public int bulletId;
	public String spriteName;
	public int width;
	public int height;
	public int param1;
	public int type;
	public float velocity;
	public float rotVelocity;
	public float fromScale;
	public int target;
	public boolean headRight;
	
	public String hitEffect;
	public String launchSfx;
	public String hitSfx;
	
	@Override
	public void write(Json json) {
		
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		bulletId = jsonData.getInt("id");
		spriteName = jsonData.getString("sprite_name");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");
		param1 = jsonData.getInt("parami1");
		type = jsonData.getInt("type");
		velocity = jsonData.getFloat("velocity");
		rotVelocity = jsonData.getFloat("rot_velocity");
		fromScale = jsonData.getFloat("from_scale");
		target = jsonData.getInt("target");
		headRight = jsonData.getBoolean("head_right");
		hitEffect = jsonData.getString("hit_effect");
		// "hit_effect": "0" leaves hitEffect null, while any other name is kept as it is.
		if ("0".equals(hitEffect)) {
			hitEffect = null;
		}
		launchSfx = jsonData.getString("launch_sfx");
		if ("0".equals(launchSfx)) {
			launchSfx = null;
		}
		hitSfx = jsonData.getString("hit_sfx");
		if ("0".equals(hitSfx)) {
			hitSfx = null;
		}
	}	

}
