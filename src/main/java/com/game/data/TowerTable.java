/*
 * Loads Tower records from a JSON array into an IntMap keyed by id. get returns null for an
 * unknown id, and getAll returns the map itself, so callers share the Tower objects and their
 * levelBag state.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class TowerTable {

    IntMap<Tower> towers = new IntMap<>();

    private TowerTable() {
    }

    public static TowerTable load(String path, Json json, JsonReader jsonReader) {
        TowerTable table = new TowerTable();

        JsonValue jtowers = jsonReader.parse(path);
        for (int i = 0; i < jtowers.size; ++i) {
            Tower t = json.readValue(Tower.class, jtowers.get(i));
            table.towers.put(t.id, t);
        }

        return table;
    }

    public IntMap<Tower> getAll() {
        return towers;
    }

    public Tower get(int id) {
        return towers.get(id);
    }
}
