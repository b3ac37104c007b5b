/*
 * Holds one row of a hero's level table, read from JSON with short keys. HeroConfig uses duration
 * as its damage base, hitPoints as its HP base, cooldown as the divisor for income and feed cost,
 * and critChance as the base of getAttackPower. write is empty.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class HeroLevel implements Json.Serializable
{    
    public int primaryDamage;
    public int rangeDamage;
    public int level;
    public long duration;
    public long hitPoints;
    public int speed;
    public float cooldown;
    public long lockUntil;
    public float critDamage;
    public int skillId;
    public int reward;
    public float critChance;
    public int debuff;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.primaryDamage = input.getInt("pd");
        this.rangeDamage = input.getInt("rd");
        this.level = input.getInt("l");
        this.duration = input.getLong("d");
        this.hitPoints = input.getLong("h");
        this.speed = input.getInt("s");
        this.cooldown = input.getFloat("c");
        this.lockUntil = input.getLong("lu");
        this.skillId = input.getInt("sk");
        this.reward = input.getInt("re");
        this.critDamage = input.getFloat("crd");
        this.critChance = input.getFloat("crc");
        this.debuff = input.getInt("db");
    }
}
