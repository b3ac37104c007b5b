/*
 * Builds the wave schedule from a JSON array: each element becomes a ChapterWave, and the full
 * list is then sorted by WaveOrderComparator, so rows run in wave order and, within a wave, by
 * tick.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ChapterWaveTable {
	Array<ChapterWave> waves = new Array<ChapterWave>();

	private ChapterWaveTable() {
	}

	public static ChapterWaveTable load(String text, Json json, JsonReader jsonReader) {
		ChapterWaveTable t = new ChapterWaveTable();
		JsonValue jsonValue = jsonReader.parse(text);
		JsonValue data = jsonValue;
		for (int i = 0; i < data.size; i++) {
			JsonValue jsonState = data.get(i);
			ChapterWave info = json.readValue(ChapterWave.class, jsonState);
			t.waves.add(info);
		}
		WaveOrderComparator comparator = new WaveOrderComparator();
		t.waves.sort(comparator);
		return t;
	}

	public Array<ChapterWave> getWaves() {
		return waves;
	}
}
