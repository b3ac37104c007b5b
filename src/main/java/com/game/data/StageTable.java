/*
 * Parses a JSON array of TaskInfo entries and indexes them by each entry's type value rather than
 * an id, so only one entry per type survives: the last one read. get returns null for a type that
 * was not loaded.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class StageTable {
    IntMap<TaskInfo> stages = new IntMap<>();

    private StageTable() {

    }

    public static StageTable load(String text, Json json, JsonReader jsonReader) {
        StageTable t = new StageTable();
        JsonValue jsonValue = jsonReader.parse(text);
        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            TaskInfo info = json.readValue(TaskInfo.class, jsonState);
            t.stages.put(info.type, info);
        }
        return t;
    }

    public IntMap<TaskInfo> getAll() {
        return stages;
    }

    public TaskInfo get(int type) {
        return stages.get(type);
    }
}
