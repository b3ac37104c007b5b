/*
 * Describes enemy spawning for a range of waves, read from a JSON row whose array values are JSON
 * text parsed a second time. chance must hold at least two numbers, which become firstChance and
 * secondChance. elder_can and giant_can are flat lists of number pairs that fill two weighted
 * pools.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public class SpawnRule implements Json.Serializable {

	public int startWave;
	public int endWave;
	public int minCount;
	public int maxCount;
	public int sceneId;
	public int bombId;
	public int[] canSpawn;
	public int bossId;
	public int ragePkg;
	
	public float firstChance;
	public float secondChance;
	public WeightedPool giantCan;
	public WeightedPool elderCan;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		startWave = jsonData.getInt("start");
		endWave = jsonData.getInt("end");
		minCount = jsonData.getInt("min");
		maxCount = jsonData.getInt("max");
		sceneId = jsonData.getInt("scene_id");
		bombId = jsonData.getInt("bomb_id");
		ragePkg = jsonData.getInt("rage_pkg");
		canSpawn = json.fromJson(int[].class, jsonData.getString("can"));
		bossId = jsonData.getInt("boss");
		float[] chance = json.fromJson(float[].class, jsonData.getString("chance"));
		firstChance = chance[0];
		secondChance = chance[1];
		
		elderCan = new WeightedPool();
		final int[] ecan = json.fromJson(int[].class, jsonData.getString("elder_can"));
		// Values are taken two at a time: [3,50,7,20] adds the pairs (3,50) and (7,20), and
		// integer division drops any odd trailing value.
		int n = ecan.length / 2;
		for (int i = 0;i < n; i++) {
			elderCan.addItem(ecan[i*2], ecan[i*2+1]);
		}
		
		giantCan = new WeightedPool();
		final int[] gcan = json.fromJson(int[].class, jsonData.getString("giant_can"));
		n = gcan.length / 2;
		for (int i = 0;i < n; i++) {
			giantCan.addItem(gcan[i*2], gcan[i*2+1]);
		}
	}
}
