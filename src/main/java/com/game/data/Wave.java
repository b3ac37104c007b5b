/*
 * Holds one wave definition read from a JSON object. id, min and max are plain numbers, while the
 * timeline, ratio and event arrays come from strings carrying JSON arrays that read decodes with
 * Json.fromJson.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Wave implements Json.Serializable {
    public int id;
    public int min;
    public int max;
    public float[] timeline;
    public float[] ratio;
    public float[] eventTime;
    public int[] eventIds;

    @Override
    public void read(Json json, JsonValue jv) {
        id = jv.getInt("id");
        min = jv.getInt("min");
        max = jv.getInt("max");
        timeline = json.fromJson(float[].class, jv.getString("timeline"));
        ratio = json.fromJson(float[].class, jv.getString("ratio"));
        eventTime = json.fromJson(float[].class, jv.getString("event_time"));
        eventIds = json.fromJson(int[].class, jv.getString("event_ids"));
    }

    @Override
    public void write(Json json) {

    }
}
