package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class WaveTable2 {
    IntMap<WaveInfo> entries;
    
    private WaveTable2() {
        this.entries = new IntMap();
    }
    
    /**
     * Root must be a JSON array. An entry whose id repeats an earlier one replaces it.
     */
    public static WaveTable2 parse(String text, Json mapper, JsonReader reader) {
        WaveTable2 self = new WaveTable2();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            WaveInfo entry = mapper.readValue(WaveInfo.class, root.get(i));
            self.entries.put(entry.waveId, entry);
        }
        return self;
    }
    
    /**
     * Null for an id not in the table.
     */
    public WaveInfo get(int id) {
        return this.entries.get(id);
    }
}
