/*
 * Holds one spawn row of a chapter's wave schedule, read from abbreviated JSON keys such as w, t,
 * aid and lv. ChapterWaveTable sorts these rows by wave and then by tick. read does not fill the
 * chapterEvent, alienDef or spawnEvent references.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ChapterWave implements Json.Serializable {
	public int wave;
	public int mission;
	public int alienId;
	public int alienLevel;
	public float tick;
	public int spawnType;
	public int spawnParam1;
	public StageInfo chapterEvent;
	public MonsterPhase alienDef;
	public EnemyData spawnEvent;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonState) {
		// Every key is required; a missing one makes its getter throw.
		mission = jsonState.getInt("m");
		alienId = jsonState.getInt("aid");
		alienLevel = jsonState.getInt("lv");
		tick = jsonState.getFloat("t");
		spawnType = jsonState.getInt("st");
		spawnParam1 = jsonState.getInt("p1");
        wave = jsonState.getInt("w");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ChapterWaveInfo [");
		sb.append(", mission=").append(mission);
		sb.append(", alienId=").append(alienId);
		sb.append(", alienLevel=").append(alienLevel);
		sb.append(", tick=").append(tick);
		sb.append(", spawnType=").append(spawnType);
		sb.append(", spawnParam1=").append(spawnParam1);
        sb.append(" wave=").append(wave);
		sb.append("]");
		return sb.toString();
	}
}
