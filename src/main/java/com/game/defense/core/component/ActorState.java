package com.game.defense.core.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Per-unit combat state; each caller uses a few of its fields. */
public class ActorState extends Component implements Pool.Poolable {
    public int slot;
    public int type;
    public int team;
    public int lane;
    public int status;
    public float scale;
    public float progress;
    public float offset;
    public float critDamage;
    public float critChance;
    public float baseDamage;
    public float secondsLeft;
    public float reflectRate;
    public float linkedValue;
    public float height;
    public float healBonus;
    public float critMultiplier;
    public float bonusSpeed;
    public float bonusDamage;
    public float bonusCrit;
    public float blockChance;
    public float baseTime;
    public float knockback;
    /** The longest buff running on the unit (ReviveEffect keeps the larger duration). */
    public float buffTime;
    public boolean jumping;
    public boolean locked;
    public float maxDistance;
    public int targetIndex;
    public com.game.data.PetLevel levelData;
    public Object info;
    public Object baseStats;
    public com.c.a.a.battle.CombatStats base;
    public Object attributes;

    /** The cooldown CooldownSystem counts down (secondsLeft) has run out. */
    public boolean isReady() {
        return secondsLeft <= 0;
    }

    /**
     * Clears the combat values that the buffs add again on every tick (bonuses, crit multiplier,
     * knockback, the longest buff time). ClearEntitiesTask calls it on the hero every frame, so the
     * unit's own data (lane, level data, cooldown...) stays; the factories set those anew.
     */
    @Override
    public void reset() {
        bonusSpeed = 0;
        bonusDamage = 0;
        bonusCrit = 0;
        critMultiplier = 0;
        knockback = 0;
        buffTime = 0;
    }
}
