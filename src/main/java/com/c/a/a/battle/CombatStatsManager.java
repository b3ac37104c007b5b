/*
 * Keeps one CombatStats per int id, created on first use. Each partner is added to the stats of
 * the given id, together with whatever stats are already stored under that partner's own
 * primaryDamage id.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntMap;
import com.game.data.HeroLevel;

import javax.inject.Singleton;

@Singleton
public class CombatStatsManager {
    
    IntMap<CombatStats> statsById = new IntMap<>();
    
    public CombatStats getStats(int allianceId) {
        return statsById.get(allianceId);
    }
    
    public void clearAll() {
        statsById.clear();
    }
    
    public void addStats(int allianceId, HeroLevel partner, float percent, long elapsed) {
        CombatStats stats = statsById.get(allianceId);
        if (stats == null) {
            stats = new CombatStats();
            statsById.put(allianceId, stats);
        }
        // The lookup by partner.primaryDamage returns null when no stats exist for that id, and
        // then only the partner itself is counted.
        stats.accumulate(partner, statsById.get(partner.primaryDamage), percent);
        stats.addElapsed(elapsed);
    }
}
