/*
 * Holds game-wide settings read from the first object of a JSON array: starting money and
 * diamonds, item ids, and many cost and unlock lists. Scalars map straight from keys. Each list
 * arrives as JSON text in a string and is parsed again into an array. Several fields have names
 * that differ from their JSON keys, such as levelValues from swordman_prestige_con. getForgeRate
 * reads heroForgeFactor with a clamped index.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class PrestigeConfig implements Json.Serializable {
    public int initMoney;
    public int initDiamond;
    public String name;
    public int petId;
    public int coinId;
    public int diamondId;
    public int[] artifactCost;
    public int[] artifactSkillCost;
    public int[] skillSlotCosts;
    public int[] maxReincarnationCoinBonus;
    public int[] reincarnationChapters;
    public int[] prestigeStages;
    public float[] heroForgeFactor;
    public float[] sacrificeSummonScale;
    public int[] gemSlotCosts;
    public int[] skillSlotPrestiges;
    public int[] orbSlotPrestiges;
    public int[] levelValues;
    public float gemExtraAttrChance;
    public int[] swordSlotPrices;
    public int[] itemUnlockLevels;
    public int[] orbUnlockLevels;
    public int[] eliteDrops;
    
    public PrestigeConfig() {
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        initMoney = jsonState.getInt("init_money");
        initDiamond = jsonState.getInt("init_diamond");
        name = jsonState.getString("name");
        petId = jsonState.getInt("pet_id");
        gemExtraAttrChance = jsonState.getFloat("extra_gem_attr_prob");
        coinId = jsonState.getInt("coin_id");
        diamondId = jsonState.getInt("diamond_id");
        // Each list key holds JSON text such as "[10,20,40]", which fromJson turns into an int
        // array; a missing key makes getString throw.
        artifactCost = json.fromJson(int[].class, jsonState.getString("artifact_cost"));
        artifactSkillCost = json.fromJson(int[].class, jsonState.getString("artifact_skill_cost"));
        // The field and key names differ here and below, e.g. skillSlotCosts comes from
        // using_skill_slot and gemSlotCosts from unlock_forge_slot_cost, so search by key when
        // editing data files.
        skillSlotCosts = json.fromJson(int[].class, jsonState.getString("using_skill_slot"));
        maxReincarnationCoinBonus = json.fromJson(int[].class, jsonState.getString("max_reincarnation_coin_bonus"));
        prestigeStages = json.fromJson(int[].class, jsonState.getString("prestige_level"));
        reincarnationChapters = json.fromJson(int[].class, jsonState.getString("reincarnation_chapter"));
        heroForgeFactor = json.fromJson(float[].class, jsonState.getString("hero_forge_factor"));
        sacrificeSummonScale = json.fromJson(float[].class, jsonState.getString("sacrifice_summon_scale"));
        gemSlotCosts = json.fromJson(int[].class, jsonState.getString("unlock_forge_slot_cost"));
        skillSlotPrestiges = json.fromJson(int[].class, jsonState.getString("foreign_land_orb_skill_prestige"));
        orbSlotPrestiges = json.fromJson(int[].class, jsonState.getString("foreign_land_orb_prestige"));
        levelValues = json.fromJson(int[].class, jsonState.getString("swordman_prestige_con"));
        swordSlotPrices = json.fromJson(int[].class, jsonState.getString("sword_slot_prices"));
        itemUnlockLevels = json.fromJson(int[].class, jsonState.getString("item_unlock_levels"));
        orbUnlockLevels = json.fromJson(int[].class, jsonState.getString("orb_unlock_levels"));
        eliteDrops = json.fromJson(int[].class, jsonState.getString("elite_drops"));
    }
    
    public static PrestigeConfig load(String text, Json json, JsonReader jsonReader) {
        JsonValue jsonValue = jsonReader.parse(text);
        // Only element 0 is read; any later objects in the array are ignored.
        return json.readValue(PrestigeConfig.class, jsonValue.get(0));
    }
    
    public float getForgeRate(int monsterType) {
        // Indexes past the end use the last factor: with four factors, monsterType 7 reads
        // heroForgeFactor[3] and monsterType 2 reads heroForgeFactor[2].
        return heroForgeFactor[Math.min(monsterType, heroForgeFactor.length - 1)];
    }
}
