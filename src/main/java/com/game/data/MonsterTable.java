/*
 * Loads ForgeLevel entries from a JSON array and indexes them by id. Each entry with a positive
 * chance also goes into two weighted pools: weights gets its chance and fallbacks gets its
 * extraChance. pickMonster draws from fallbacks, while getWeights exposes the other pool.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public class MonsterTable {
	IntMap<ForgeLevel> monsters = new IntMap<ForgeLevel>();
	WeightedPool weights = new WeightedPool();
	WeightedPool fallbacks = new WeightedPool();

	private MonsterTable() {
	}

	public static MonsterTable load(String text, Json json, JsonReader jsonReader) {
        MonsterTable t = new MonsterTable();

        JsonValue jsonValue = jsonReader.parse(text);

        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            ForgeLevel info = json.readValue(ForgeLevel.class, jsonState);
            t.monsters.put(info.id, info);
            if (info.chance > 0) {
                t.weights.addItem(info.id, info.chance);
                t.fallbacks.addItem(info.id, info.extraChance);
            }
        }

        return t;
    }

	public ForgeLevel pickMonster() {		
		// Looks up the id returned by fallbacks.pickItem(). Entries with chance 0 were never added
		// to the pool, so they cannot be picked here.
		return monsters.get(fallbacks.pickItem());
	}

	public ForgeLevel get(int monsterType) {
		return monsters.get(monsterType);
	}
	
	public ForgeLevel findByRewardId(int offerId) {
	    for (ForgeLevel f : monsters.values()) {
	        // Scans in map iteration order and returns the first type 4 entry whose effectPlayers
	        // contains the id, or null if none does.
	        if(f.type == 4 && f.effectPlayers.contains(offerId)) return f;
	    }
	    return null;
	}

    public WeightedPool getWeights() {
        return weights;
    }
}
