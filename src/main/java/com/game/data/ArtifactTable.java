/*
 * Parses a JSON array of artifact objects and indexes each by its id in an IntMap. load is the
 * only way to build one, since the constructor is private. An id repeated in the data keeps the
 * later entry.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ArtifactTable {
	IntMap<ArtifactInfo> artifacts = new IntMap<ArtifactInfo>();

	private ArtifactTable() {
	}

	public static ArtifactTable load(String text, Json json, JsonReader jsonReader) {
        ArtifactTable t = new ArtifactTable();

        JsonValue jsonValue = jsonReader.parse(text);

        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            ArtifactInfo info = json.readValue(ArtifactInfo.class, jsonState);
            t.artifacts.put(info.id, info);
        }

        return t;
    }

	public IntMap<ArtifactInfo> getAll() {
		return artifacts;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public ArtifactInfo get(int id) {
		return artifacts.get(id);
	}
}
