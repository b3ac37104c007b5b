/*
 * Holds one level of a skill read from JSON, including cooldown, energy, upgrade costs and a
 * weighted pool of bullet ids. SkillTable keeps these levels and finds them by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public class SkillInfo implements Json.Serializable {
    public int level;
    public int speed;
    public float damage;
    public int attackConsume;
    public int energy;
    public float cd; // cool down interval
    public float cdOffset; // cool down offset
    public float reviveEpc;
    public String skillName;
    public String skillDesc;
    public int levelupCost;
    public int levelupBall;
    public WeightedPool bullets = new WeightedPool();
    
    public SkillInfo() {
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        level = jsonState.getInt("level");
        speed = jsonState.getInt("speed");
        damage = jsonState.getFloat("damage");
        attackConsume = jsonState.getInt("attack_consume");
        energy = jsonState.getInt("energy");
        cd = jsonState.getFloat("cd");
        cdOffset = jsonState.getFloat("cd_offset");
        reviveEpc = jsonState.getFloat("revive_epc");
        skillName = jsonState.getString("skill_name");
        skillDesc = jsonState.getString("skill_desc");
        levelupCost = jsonState.getInt("levelup_cost");
        levelupBall = jsonState.getInt("levelup_ball");
        // bullet_id and bullet_chance are JSON text lists parsed as two parallel arrays, e.g. ids
        // [3,5] with chances [70,30], and both are passed to bullets.addItems.
        int[] bulletInfos = json.fromJson(int[].class, jsonState.getString("bullet_id"));
        int[] chances = json.fromJson(int[].class, jsonState.getString("bullet_chance"));
        bullets.addItems(bulletInfos, chances);
    }
}
