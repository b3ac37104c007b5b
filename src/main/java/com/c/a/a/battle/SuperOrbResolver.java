/*
 * Turns the player's forge experience into six stat levels, hero and dragon damage, HP and
 * critical damage, each with its own threshold curve. recompute finds the level on each curve,
 * sets a bonus of 0.01 per level and stores the lowest exp at which any track levels up next.
 * update compares the current exp with that stored value, so it only recomputes, and posts event
 * 0x419, when a level is gained. Every call to update also refreshes each track's percent progress
 * toward its next level. init must run first because it sets player, which every other method
 * reads.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.GameProfile;
import com.privodex.game.security.ObfuscatedLong;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class SuperOrbResolver {
    
    public float heroDmg;
    public float heroHp;
    public float heroCriDmg;
    public float dragonDmg;
    public float dragonHp;
    public float dragonCriDmg;
    
    /**
     * The smallest next-level threshold across all six tracks. update skips recompute while exp
     * stays below it.
     */
    private long nextThreshold;
    public GameProfile player;
    
    //进阶等级
    public int heroDmgStep;
    public int heroHpStep;
    public int heroCriDmgStep;
    public int dragonDmgStep;
    public int dragonHpStep;
    public int dragonCriDmgStep;
    
    //进阶进度
    public float heroDmgPercent;
    public float heroHpPercent;
    public float heroCriDmgPercent;
    public float dragonDmgPercent;
    public float dragonHpPercent;
    public float dragonCriDmgPercent;
    
    // threshold(level) = a0 * level + a1 * level^1.2 + a2 * level^1.5 + a3 * level^3
    //                      a0  a1  a2  a3
    float[] heroDmgTable = {5000, 1000, 500, 50};
    float[] heroHpTable = {5000, 1500, 600, 70};
    float[] heroCriDmgTable = {50000, 2000, 1000, 60};
    
    float[] dragonDmgTable = {30000, 1500, 1000, 70};
    float[] dragonHpTable = {60000, 10000, 1000, 80};
    float[] dragonCriDmgTable = {10000, 1000, 100, 30};
    
    public ObfuscatedLong forgeQuantity = new ObfuscatedLong();
    
    // highest level whose threshold is not above exp; jumps 100 levels at a time, then steps by one
    private int levelFor(float[] quality, long exp) {
        // Example with heroDmgTable: the level 1 threshold is 6550. For exp 10000 the jump test at
        // level 101 fails, so the loop switches to single steps, reaches level 2 (threshold about
        // 14112), stops there and returns 1.
        long e = thresholdOf(quality, 1);
        boolean skipMode = false;
        if (exp >= e) {
            int x = 1;
            while (exp >= e) {
                if (!skipMode) {
                    long next = thresholdOf(quality, x + 100);
                    // The test is strict, so exp equal to the jump target falls through to single
                    // steps, which still gives the same level.
                    if (exp > next) {
                        x += 100;
                        e = next;
                        continue;
                    }
                    skipMode = true;
                    continue;
                }
                x++;
                e = thresholdOf(quality, x);
            }
            // The loop ends at the first level whose threshold exceeds exp, so the answer is one
            // below it.
            return x - 1;
        }
        // Returned when exp is below the level 1 threshold.
        return 0;
    }
    
    /**
     * Level 1 gives the sum of the four coefficients, for example 6550 for heroDmgTable. Level 2
     * there gives 10000 + 2297.4 + 1414.2 + 400, which rounds to 14112. Level 0 gives 0.
     */
    private long thresholdOf(float[] quality, int level) {
        float a0 = quality[0];
        float a1 = quality[1];
        float a2 = quality[2];
        float a3 = quality[3];
        return Math.round(a0 * level + Math.pow(level, 1.2f) * a1 + Math.pow(level, 1.5f) * a2 + Math.pow(level, 3.0f) * a3);
    }
    
    /**
     * forgeQuantity is copied only here, so later exp changes are not reflected in it.
     */
    public void init() {
        player = ServiceLocator.get().getInstance(GameProfile.class);
        forgeQuantity.setValue(player.player.getForgeExp());
        recompute();
        update();
    }
    
    public void recompute() {
        long exp = player.player.getForgeExp();
        
        //hero dps
        heroDmgStep = levelFor(heroDmgTable, exp);
        // 0.01 per level, so level 25 gives a bonus of 0.25.
        heroDmg = heroDmgStep * 0.01f;
        // e becomes a float through Math.min with Float.MAX_VALUE. Each later track lowers it to
        // the nearest next-level threshold.
        float e = Math.min(thresholdOf(heroDmgTable, heroDmgStep + 1), Float.MAX_VALUE);
        
        //hero hp
        heroHpStep = levelFor(heroHpTable, exp);
        heroHp = heroHpStep * 0.01f;
        e = Math.min(thresholdOf(heroHpTable, heroHpStep + 1), e);
        
        //hero critical dmg
        heroCriDmgStep = levelFor(heroCriDmgTable, exp);
        heroCriDmg = heroCriDmgStep * 0.01f;
        e = Math.min(thresholdOf(heroCriDmgTable, heroCriDmgStep + 1), e);
        
        //dg dps
        dragonDmgStep = levelFor(dragonDmgTable, exp);
        dragonDmg = dragonDmgStep * 0.01f;
        e = Math.min(thresholdOf(dragonDmgTable, dragonDmgStep + 1), e);
        
        //dg hp
        dragonHpStep = levelFor(dragonHpTable, exp);
        dragonHp = dragonHpStep * 0.01f;
        e = Math.min(thresholdOf(dragonHpTable, dragonHpStep + 1), e);
        
        //dg critical dmg
        dragonCriDmgStep = levelFor(dragonCriDmgTable, exp);
        dragonCriDmg = dragonCriDmgStep * 0.01f;
        e = Math.min(thresholdOf(dragonCriDmgTable, dragonCriDmgStep + 1), e);
        
        // The float minimum is cast back to a long for the comparison in update.
        nextThreshold = (long) e;
    }
    
    public void update() {
        long exp = player.player.getForgeExp();
        // Crossing the stored threshold recomputes every level before the percents below are
        // computed, so they use the new steps.
        if (exp >= nextThreshold) {
            recompute();
            ServiceLocator.get().getInstance(EventBus.class).post(0x419, null);
        }
        
        long hInExp = thresholdOf(heroDmgTable, heroDmgStep);
        // Progress within the current level, in percent. At step 1 of heroDmg with exp 10000 this
        // is (10000 - 6550) * 100 / (14112 - 6550), about 45.6. At step 0 the lower threshold is
        // 0, so exp 3275 gives 50.
        heroDmgPercent = (exp - hInExp) * 100f / (thresholdOf(heroDmgTable, heroDmgStep + 1) - hInExp);
        
        hInExp = thresholdOf(heroHpTable, heroHpStep);
        heroHpPercent = (exp - hInExp) * 100f / (thresholdOf(heroHpTable, heroHpStep + 1) - hInExp);
        
        hInExp = thresholdOf(heroCriDmgTable, heroCriDmgStep);
        heroCriDmgPercent = (exp - hInExp) * 100f / (thresholdOf(heroCriDmgTable, heroCriDmgStep + 1) - hInExp);
        
        hInExp = thresholdOf(dragonDmgTable, dragonDmgStep);
        dragonDmgPercent = (exp - hInExp) * 100f / (thresholdOf(dragonDmgTable, dragonDmgStep + 1) - hInExp);
        
        hInExp = thresholdOf(dragonHpTable, dragonHpStep);
        dragonHpPercent = (exp - hInExp) * 100f / (thresholdOf(dragonHpTable, dragonHpStep + 1) - hInExp);
        
        hInExp = thresholdOf(dragonCriDmgTable, dragonCriDmgStep);
        dragonCriDmgPercent = (exp - hInExp) * 100f / (thresholdOf(dragonCriDmgTable, dragonCriDmgStep + 1) - hInExp);
    }
    
    @Override
    public String toString() {
        return "SuperOrbResolver [heroDmg=" + heroDmg + ", heroHp=" + heroHp + ", heroCriDmg=" + heroCriDmg
            + ", dragonDmg=" + dragonDmg + ", dragonHp=" + dragonHp + ", dragonCriDmg=" + dragonCriDmg
            + ", nextThreshold=" + nextThreshold + ", heroDmgStep=" + heroDmgStep + ", heroHpStep=" + heroHpStep
            + ", heroCriDmgStep=" + heroCriDmgStep + ", dragonDmgStep=" + dragonDmgStep + ", dragonHpStep=" + dragonHpStep
            + ", dragonCriDmgStep=" + dragonCriDmgStep + ", heroDmgPercent=" + heroDmgPercent + ", heroHpPercent="
            + heroHpPercent + ", heroCriDmgPercent=" + heroCriDmgPercent + ", dragonDmgPercent=" + dragonDmgPercent
            + ", dragonHpPercent=" + dragonHpPercent + ", dragonCriDmgPercent=" + dragonCriDmgPercent + ", forgeQuantity="
            + forgeQuantity + "]";
    }
    
}
