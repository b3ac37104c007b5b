/*
 * Describes one tower and its level progression. read fills per-level arrays from JSON text held
 * in string values, and levelBag holds the current level that every draw method uses to pick an
 * entry. Level n reads index n - 1, while level 0 yields a fixed fallback instead of an array
 * entry.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;

public class Tower implements Json.Serializable {
    public int id;
    public String name;
    public String spriteName;
    public int index;
    public int[] levelupCosts;
    public int[] parami1s;
    public int[] parami2s;
    public int[] levelScores;
    public int[] attachParami1s;
    public float[] attachParamF1s;
    public int unlockType;
    public int unlockParam;

    /**
     * Starts at level 1, so the draw methods at first return the first entry of each array.
     */
    public ObfuscatedInt levelBag = new ObfuscatedInt(1);

    public int drawLevelupCost() {
        int idx = levelBag.getValue();
        // Level 0 returns -1 here and in the two parami getters, but 0 in the score and attach
        // getters. For example, level 3 returns levelupCosts[2].
        return idx == 0 ? -1 : levelupCosts[idx - 1];
    }

    public int drawParami1() {
        int idx = levelBag.getValue();
        return idx == 0 ? -1 : parami1s[idx - 1];
    }

    public int drawParami2() {
        int idx = levelBag.getValue();
        return idx == 0 ? -1 : parami2s[idx - 1];
    }

    public int drawLevelScore() {
        int idx = levelBag.getValue();
        return idx == 0 ? 0 : levelScores[idx - 1];
    }

    public int drawAttachParami1() {
        int idx = levelBag.getValue();
        return idx == 0 ? 0 : attachParami1s[idx - 1];
    }

    public float drawAttachParamF1() {
        int idx = levelBag.getValue();
        return idx == 0 ? 0f : attachParamF1s[idx - 1];
    }

    public boolean isLevelBagEmpty() {
        // Becomes true once the level reaches the number of level scores: with 5 scores, level 5
        // counts as empty while level 4 does not.
        return levelBag.getValue() >= levelScores.length;
    }

    @Override
    public void read(Json json, JsonValue jv) {
        id = jv.getInt("id");
        name = jv.getString("name");
        spriteName = jv.getString("sprite_name");
        index = jv.getInt("index");
        levelupCosts = json.fromJson(int[].class, jv.getString("levelup_cost"));
        parami1s = json.fromJson(int[].class, jv.getString("parami1"));
        parami2s = json.fromJson(int[].class, jv.getString("parami2"));
        levelScores = json.fromJson(int[].class, jv.getString("level_score"));
        attachParami1s = json.fromJson(int[].class, jv.getString("attach_parami1"));
        attachParamF1s = json.fromJson(float[].class, jv.getString("attach_paramf1"));
        unlockType = jv.getInt("unlock_type");
        unlockParam = jv.getInt("unlock_param");
    }

    @Override
    public void write(Json json) {

    }
}
