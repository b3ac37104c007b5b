/*
 * Holds one activity entry read from JSON: a status, a timestamp, two int parameters and two
 * string parameters. Optional keys that are missing fall back to 0 or an empty string.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ActivityRecord implements Json.Serializable {
    
    public int recordStatus;
    public long time;
    public int param1;
    public int param2;
    public String paramStr1;
    public String paramStr2;
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        recordStatus = jsonData.getInt("recordStatus", 0);
        // time has no default, so JSON without a time key makes read fail.
        time = jsonData.getLong("time");
        // The JSON keys are parami1 and parami2, not the field names.
        param1 = jsonData.getInt("parami1", 0);
        param2 = jsonData.getInt("parami2", 0);
        paramStr1 = jsonData.getString("paramStr1", "");
        paramStr2 = jsonData.getString("paramStr2", "");
    }
    
    @Override
    public void write(Json json) {
    
    }
}
