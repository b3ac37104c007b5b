/*
 * Loads Wave records from a JSON array into a private IntMap keyed by id, exposing only getWave,
 * which returns null for an unknown id; when an id repeats, the later wave is kept.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class WaveTable {

    private IntMap<Wave> waves = new IntMap<>();

    private WaveTable() {
    }

    public static WaveTable load(String path, Json json, JsonReader jsonReader) {
        WaveTable data = new WaveTable();
        JsonValue root = jsonReader.parse(path);
        for (int i = 0; i < root.size; ++i) {
            JsonValue jv = root.get(i);
            Wave e = json.readValue(Wave.class, jv);
            data.waves.put(e.id, e);
        }
        return data;
    }

    public Wave getWave(int waveId) {
        return waves.get(waveId);
    }

}
