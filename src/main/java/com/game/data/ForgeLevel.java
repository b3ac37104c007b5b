/*
 * Holds one forge level read from JSON: its chances and scaling values, a five-term polynomial for
 * upgrade cost, a display color, the players it affects and a weighted pool for its initial
 * chance. The read method fills every field, so the two query methods need it to run first.
 */
package com.game.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public class ForgeLevel implements Json.Serializable {

	public int id;
	public int type;
	public int chance;
	public int forgeMidLevel;
	public int extraChance;
	public float levelStep;
	public float scoreScale;
	public float extra;
	public float levelDiamondCost;

	public float factorLinear;
	public float factorPower2;
	public float factorPower3;
	public float factorPower4;
	public float factorPower5;

	public Color color;
	public String name;
	public String desc;

	public IntArray effectPlayers;
	public WeightedPool initChance;

	/**
	 * Returns initChance.pickItem() on the pool built in read. The pool is null until read has
	 * run.
	 */
	public int getInitChanceTotal() {
		return this.initChance.pickItem();
	}

	/**
	 * Evaluates factorLinear*L + factorPower2*L^2 + ... + factorPower5*L^5 in double and truncates
	 * toward zero in the long cast. For example, factorLinear 10 and factorPower2 1, with the rest
	 * 0, give 30 + 9 = 39 at level 3; level 0 gives 0.
	 */
	public long getUpgradeCost(int level) {
		return (long) (factorLinear * level + factorPower2 * Math.pow(level, 2.0) + factorPower3 * Math.pow(level, 3.0)
				+ factorPower4 * Math.pow(level, 4.0) + factorPower5 * Math.pow(level, 5.0));
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		this.id = jsonData.getInt("id");
		this.type = jsonData.getInt("type");
		this.chance = jsonData.getInt("chance");
		this.forgeMidLevel = jsonData.getInt("forge_mid_level");
		this.extraChance = jsonData.getInt("extra_chance");
		this.levelStep = jsonData.getFloat("level_step");
		this.extra = jsonData.getFloat("extra");
		this.scoreScale = jsonData.getFloat("score_scale");
		this.levelDiamondCost = jsonData.getFloat("level_diamond_cost");

		this.factorLinear = jsonData.getFloat("factor_linear");
		this.factorPower2 = jsonData.getFloat("factor_power2");
		this.factorPower3 = jsonData.getFloat("factor_power3");
		this.factorPower4 = jsonData.getFloat("factor_power4");
		this.factorPower5 = jsonData.getFloat("factor_power5");

		this.name = jsonData.getString("name");
		this.desc = jsonData.getString("desc");

		// Array columns are stored as JSON text inside a string value, so each one is read with
		// getString and then parsed a second time by json.fromJson.
		int[] effectPlayers = json.fromJson(int[].class, jsonData.getString("effect_players"));
		this.effectPlayers = new IntArray();
		this.effectPlayers.addAll(effectPlayers);

		int[] initChance = json.fromJson(int[].class, jsonData.getString("init_chance"));
		this.initChance = new WeightedPool();
		// init_chance is a flat list of pairs: [3,50,4,20] gives addItem(3,50) and addItem(4,20).
		// An odd trailing value is dropped by the integer division.
		int size = initChance.length / 2;
		for (int i = 0; i < size; i++) {
			this.initChance.addItem(initChance[i * 2], initChance[i * 2 + 1]);
		}

		// getString sits inside the try, so a missing color key falls back to white in the same
		// way as a string that Color.valueOf cannot parse.
		try {
			this.color = Color.valueOf(jsonData.getString("color"));
		} catch (Exception e) {
			e.printStackTrace();
			this.color = Color.WHITE;
		}
	}

	@Override
	public void write(Json json) {
	
	}
}
