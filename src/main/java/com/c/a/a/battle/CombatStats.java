/*
 * Keeps running attack and HP totals built from partner levels, plus the ids already counted, so
 * that each primaryDamage id adds at most once. CombatStatsManager creates one instance per
 * alliance id and feeds partners into it.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntArray;
import com.game.data.HeroLevel;
import com.framework.core.service.ServiceLocator;

public final class CombatStats {
    
    public float attack;
    public float hp;
    public long elapsed;
    public IntArray seenIds = new IntArray();
    
    public void addElapsed(long millis) {
        elapsed += millis;
    }
    
    /**
     * If the partner's id was already counted, nothing changes and referenceStats is not merged.
     * Otherwise attack grows by (duration / cooldown) * (1 + ability damage + gem damage) *
     * percent. For example, 10 / 2 with bonuses 0.5 and 0.2 at percent 1 adds 5 * 1.7 = 8.5. HP
     * grows by hitPoints * (1 + ability hp + gem hp) * percent.
     */
    public void accumulate(HeroLevel partner, CombatStats referenceStats, float percent) {
        if (seenIds.contains(partner.primaryDamage)) return;
        
        PetAbilityPlus abilityBonus = ServiceLocator.get().getInstance(PetAbilityManager.class)
                .getPlusStats(partner.primaryDamage);
        GemPowerState gemPowerBonus = ServiceLocator.get().getInstance(GemPowerManager.class)
                .getPower(partner.primaryDamage);
        
        attack += (partner.duration / partner.cooldown) * (abilityBonus.damage + 1f + gemPowerBonus.damage) * percent;
        hp += partner.hitPoints * (1f + abilityBonus.hp + gemPowerBonus.hp) * percent;
        seenIds.add(partner.primaryDamage);
        
        // referenceStats is added whole, and its ids join seenIds so later calls skip partners it
        // already covers.
        if (referenceStats != null) {
            attack += referenceStats.attack;
            hp += referenceStats.hp;
            seenIds.addAll(referenceStats.seenIds);
        }
    }
}
