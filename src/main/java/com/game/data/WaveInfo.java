/*
 * Holds one enemy wave read from JSON: its id, a count, an HP range, and a WeightedPool built from
 * the skills and skill_chance arrays. Unlike MonsterInfo, read creates a fresh pool each time and
 * calls addItems even when the skills array is empty.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public final class WaveInfo implements Json.Serializable {
    public int waveId;
    public int count;
    public WeightedPool skillSet;
    public float minHp;
    public float maxHp;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.waveId = input.getInt("id");
        this.count = input.getInt("count");
        this.minHp = input.getFloat("min_hp");
        this.maxHp = input.getFloat("max_hp");
        int[] skillIds = (int[])combatantProto.fromJson((Class)int[].class, input.getString("skills"));
        int[] skillChances = (int[])combatantProto.fromJson((Class)int[].class, input.getString("skill_chance"));
        this.skillSet = new WeightedPool();
        this.skillSet.addItems(skillIds, skillChances);
    }
}
