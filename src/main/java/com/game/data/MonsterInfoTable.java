/*
 * Parses a JSON array of MonsterInfo records into a map keyed by monsterId. A repeated id keeps
 * only the last record read.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MonsterInfoTable {
    IntMap<MonsterInfo> entries;
    
    private MonsterInfoTable() {
        this.entries = new IntMap();
    }
    
    public static MonsterInfoTable parse(String text, Json mapper, JsonReader reader) {
        MonsterInfoTable self = new MonsterInfoTable();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            MonsterInfo entry = mapper.readValue(MonsterInfo.class, root.get(i));
            self.entries.put(entry.monsterId, entry);
        }
        return self;
    }
    
    /**
     * The argument is a monster id used as a map key, not a position. An unknown id returns null.
     */
    public MonsterInfo get(int index) {
        return this.entries.get(index);
    }
}
