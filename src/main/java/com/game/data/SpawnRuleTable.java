/*
 * Keeps spawn rules in file order and finds the rule that covers a given wave.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SpawnRuleTable {
	private Array<SpawnRule> spawnRules = new Array<SpawnRule>();
	
	private SpawnRuleTable() {
	}
	
	public static SpawnRuleTable load(String jsonString, Json json, JsonReader reader) {
		SpawnRuleTable et = new SpawnRuleTable();
		
		JsonValue jsonValue = reader.parse(jsonString);
		for (int i = 0; i < jsonValue.size; i++) {
			SpawnRule e = json.readValue(SpawnRule.class, jsonValue.get(i));
			et.spawnRules.add(e);
		}
		
		return et;
	}

	/**
	 * Returns the first rule in file order whose inclusive start-to-end range holds wave. With
	 * rows 1-10 and 10-20, wave 10 gets the first; null when no range matches.
	 */
	public SpawnRule get(int wave) {
		SpawnRule rule = null;
		for (int i = 0; i < spawnRules.size; i++) {
			rule = spawnRules.get(i);
			if (wave >= rule.startWave && wave <= rule.endWave) {
				return rule;
			}
		}

		return null;
	}

}
