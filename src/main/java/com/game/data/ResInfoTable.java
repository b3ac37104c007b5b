/*
 * Builds an id-to-ResInfo map from JSON array text. A later record with a repeated id replaces the
 * earlier one, and get returns null for ids not in the text.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ResInfoTable {
    IntMap<ResInfo> entries;
    
    private ResInfoTable() {
        this.entries = new IntMap();
    }
    
    public static ResInfoTable parse(String text, Json mapper, JsonReader reader) {
        ResInfoTable self = new ResInfoTable();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            ResInfo res = mapper.readValue(ResInfo.class, root.get(i));
            self.entries.put(res.resId, res);
        }
        return self;
    }
    
    public ResInfo get(int id) {
        return this.entries.get(id);
    }
}
