/*
 * Parses a JSON array of WaveInfo records into a map keyed by waveId. A repeated id keeps the last
 * record read, and get returns null for an unknown id.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class WaveInfoTable {
    IntMap<WaveInfo> entries;
    
    private WaveInfoTable() {
        this.entries = new IntMap();
    }
    
    public static WaveInfoTable parse(String text, Json mapper, JsonReader reader) {
        WaveInfoTable self = new WaveInfoTable();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            WaveInfo entry = mapper.readValue(WaveInfo.class, root.get(i));
            self.entries.put(entry.waveId, entry);
        }
        return self;
    }
    
    public WaveInfo get(int id) {
        return this.entries.get(id);
    }
}
