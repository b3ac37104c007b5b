/*
 * Loads a JSON array of egg levels and indexes them by level number. get returns null for a level
 * that is not present. When a level is repeated, the last entry read is kept.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class DragonEggTable {
    IntMap<DragonEggLevel> levels = new IntMap<>();

    private DragonEggTable() {
    }

    public static DragonEggTable load(String text, Json json, JsonReader jsonReader) {
        JsonValue jsonValue = jsonReader.parse(text);

        DragonEggTable t = new DragonEggTable();

        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            DragonEggLevel level = json.readValue(DragonEggLevel.class, jsonState);
            t.levels.put(level.level, level);
        }

        return t;
    }

    public DragonEggLevel get(int level) {
        return levels.get(level);
    }
}
