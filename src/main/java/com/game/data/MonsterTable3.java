package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MonsterTable3 {
    IntMap<MonsterInfo> entries;
    
    private MonsterTable3() {
        this.entries = new IntMap();
    }
    
    /**
     * Root must be a JSON array. A repeated id keeps the last entry.
     */
    public static MonsterTable3 parse(String text, Json mapper, JsonReader reader) {
        MonsterTable3 self = new MonsterTable3();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            MonsterInfo entry = mapper.readValue(MonsterInfo.class, root.get(i));
            self.entries.put(entry.monsterId, entry);
        }
        return self;
    }
    
    /**
     * Looks up by monster id, not by list position. Null when absent.
     */
    public MonsterInfo get(int index) {
        return this.entries.get(index);
    }
}
