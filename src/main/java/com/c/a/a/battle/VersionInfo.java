/*
 * Holds app update metadata read from JSON, with every key optional and defaulting to 0, false or
 * an empty string. write emits nothing, so the object is only ever read.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class VersionInfo implements Serializable {
	public String versionName;
	public int versionCode;
	public long fileSize;
	public String md5;
	public String url;
	
	public boolean forceUpdate;
	public int action;
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		action = jsonData.getInt("action", 0);
    	forceUpdate = jsonData.getBoolean("forceUpdate", false);
    	versionName = jsonData.getString("versionName", "");
    	versionCode = jsonData.getInt("versionCode", 0);
    	// Read as a long so sizes above the int range fit.
    	fileSize = jsonData.getLong("fileSize", 0);
    	md5 = jsonData.getString("md5", "");
    	url = jsonData.getString("url", "");
	}

	@Override
	public void write(Json json) {
	}
}
