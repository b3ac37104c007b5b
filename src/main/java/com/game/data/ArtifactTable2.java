package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see ArtifactInfo2
 */
public class ArtifactTable2 {

	IntMap<ArtifactInfo2> artifacts = new IntMap<ArtifactInfo2>();
	
	private ArtifactTable2() {
	}

	/**
	 * Rows are keyed by type, not by an id. A repeated type keeps the later row.
	 */
	public static ArtifactTable2 parse(String configJson, Json json, JsonReader reader) {
		ArtifactTable2 artifacts = new ArtifactTable2();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			ArtifactInfo2 info = json.readValue(ArtifactInfo2.class, element);
			artifacts.artifacts.put(info.type, info);
		}
		return artifacts;
	}

	/**
	 * Returns the live map, so changes made through it affect this table.
	 */
	public IntMap<ArtifactInfo2> getAll() {
		return artifacts;
	}

	public ArtifactInfo2 get(int artifactType) {
		return artifacts.get(artifactType);
	}
}
