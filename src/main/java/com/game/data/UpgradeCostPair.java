/*
 * Loads upgrade cost rows from a JSON array and keeps only two of them.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class UpgradeCostPair {

	public UpgradeCost normalLand;
	public UpgradeCost foreignLand;

	private UpgradeCostPair() {

	}
	
	public static UpgradeCostPair load(String source, Json json, JsonReader reader) {
		UpgradeCostPair pair = new UpgradeCostPair();
		JsonValue jsonData = reader.parse(source);
		for (int i = 0; i < jsonData.size; i++) {
			UpgradeCost cost = json.readValue(UpgradeCost.class, jsonData.get(i));
			// id 1 becomes normalLand and id 2 becomes foreignLand. Other ids are parsed and
			// dropped, a repeated id replaces the earlier row, and a missing id leaves its field
			// null.
			if (cost.id == 1) {
				pair.normalLand = cost;
			} else if (cost.id == 2) {
				pair.foreignLand = cost;
			}
		}
		return pair;
	}

}
