/*
 * Loads PetLevelInfo records from a JSON array into an Array kept in file order, and finds one by
 * level with a linear scan.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ItemTable {

    Array<PetLevelInfo> items = new Array<>();

    private ItemTable() {
    }

    public static ItemTable load(String path, Json json, JsonReader jsonReader) {
        ItemTable table = new ItemTable();
        JsonValue jv = jsonReader.parse(path);
        for (int i = 0; i < jv.size; ++i) {
            PetLevelInfo a = json.readValue(PetLevelInfo.class, jv.get(i));
            // Entries are appended, not keyed, so duplicate levels are all kept and get returns
            // the first one in file order.
            table.items.add(a);
        }
        return table;
    }

    public Array<PetLevelInfo> getAll() {
        return items;
    }

    /**
     * Returns null when no entry has the level; the cost grows with the number of entries.
     */
    public PetLevelInfo get(int level) {
        for (int i = 0; i < items.size; ++i) {
            PetLevelInfo a = items.get(i);
            if (a.level == level) {
                return a;
            }
        }
        return null;
    }
}
