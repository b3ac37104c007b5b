/*
 * Describes a monster template read from JSON: type, HP and damage levels, a template id, a
 * weighted pool of "can" ids with their can_prob weights, and a list of giant ids with a giant
 * chance.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public final class MonsterInfo implements Json.Serializable
{
    public int monsterId;
    public int type;
    public int hpLevel;
    public int dmgLevel;
    public int templateId;
    public WeightedPool canSet;
    public IntArray giantCan;
    public float giantChance;
    
    /**
     * Both collections are created here so read and copyFrom can add into them without null
     * checks.
     */
    public MonsterInfo() {
        this.canSet = new WeightedPool();
        this.giantCan = new IntArray();
    }
    
    /**
     * Copies the ids, levels and can pool from src. giantCan and giantChance keep this object's
     * own values.
     */
    public void copyFrom(final MonsterInfo src) {
    	this.monsterId = src.monsterId;
        this.type = src.type;
        this.hpLevel = src.hpLevel;
        this.dmgLevel = src.dmgLevel;
        this.templateId = src.templateId;
        // canSet is not reassigned, so the pool instance created in the constructor stays in
        // place.
        this.canSet.copyFrom(src.canSet);
    }
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.monsterId = input.getInt("id");
        this.type = input.getInt("type");
        this.hpLevel = input.getInt("hp_level");
        this.dmgLevel = input.getInt("dmg_level");
        this.templateId = input.getInt("template_id");
        final int[] skillIds = (int[])combatantProto.fromJson((Class)int[].class, input.getString("can"));
        final int[] skillWeights = (int[])combatantProto.fromJson((Class)int[].class, input.getString("can_prob"));
        // An empty can array skips addItems and leaves the pool empty. can_prob is still parsed
        // either way.
        if (skillIds.length > 0) {
            this.canSet.addItems(skillIds, skillWeights);
        }
        int[] giants = (int[])combatantProto.fromJson((Class)int[].class, input.getString("giant_can"));
        this.giantChance = input.getFloat("giant_chance");
        // addAll appends, so calling read again on the same object adds to the giant ids already
        // held.
        this.giantCan.addAll(giants);
    }
}
