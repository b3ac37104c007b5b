/*
 * Derives hero caps and cost sums from the GameProfile: per-hero level caps in orbLevels, the
 * level cap maxHp, maxStamina, stageCap, a damage multiplier and orbCount. init fetches the
 * profile and runs recompute, which must run before the getters and window sums, because they read
 * playerData and the cached caps. The sum methods add ten consecutive level costs and return 0
 * when those ten would pass a cap.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.c.a.a.assets.GameProfile;
import com.game.data.ArtifactInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroInfo;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.PetLevel;
import com.game.data.SortedEntryTable;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class HeroStats {
    public int maxHp;
    public int maxStamina;
    public int stageCap;
    public int orbCount;

    public GameProfile playerData;

    public IntIntMap orbLevels = new IntIntMap();
    float damageMultiplier;

    public PetLevel getStage(int stage) {
        // maxHp acts as the level cap here; stage 0, negative stages and stages above it give
        // null.
        if (stage <= 0 || stage > maxHp) return null;
        return playerData.heroConfig.get(stage);
    }

    public HeroLevel getSlot(int defeated, int line) {
        // line is 1-based; above the hero's cap it gives null, and an unknown hero has cap 0.
        if (line > orbLevels.get(defeated, 0)) return null;
        return playerData.pets.get(defeated).levels.get(line - 1);
    }

    public void init() {
        playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        recompute();
    }

    public long sumDamageWindow(int defeated, int line) {
        if (line + 10 > orbLevels.get(defeated, 0)) return 0;
        HeroConfig hero = playerData.pets.get(defeated);
        if (hero.levels.size < line + 10) return 0;
        ArtifactStats stats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        long total = 0;

        // True in the foreign land, where costs are summed in full; in the normal land each cost
        // is cut by petLevelupMoneyDecrease and truncated.
        boolean nomral = playerData.player.inForeignLand;
        int cnt = 9;
        line--;
        while (cnt >= 0) {
            HeroLevel aline = hero.levels.get(line + cnt);

            if (nomral) {
                total += aline.lockUntil;
            } else {
                total += (long) (aline.lockUntil * (1f - stats.petLevelupMoneyDecrease));
            }

            cnt--;
        }
        return total;
    }

    public HeroLevelInfo getReward(int stage) {
        if (stage > stageCap) return null;
        return playerData.getSwordmanConfig().findById(stage);
    }

    public void recompute() {
        IntArray altar = playerData.player.legacyIds;
        if (playerData.player.inForeignLand) {
            TriggerTracker trigger = ServiceLocator.getInjector().getInstance(TriggerTracker.class);

            for (HeroConfig hero : playerData.pets.getAll().values()) {
                // Foreign land: the higher trigger wins, giving 240, then 180, with 120 when
                // neither has fired.
                if (trigger.isTriggered(hero.levelTrigger180)) {
                    orbLevels.put(hero.monsterId, 240);
                } else if (trigger.isTriggered(hero.levelTrigger120)) {
                    orbLevels.put(hero.monsterId, 180);
                } else {
                    orbLevels.put(hero.monsterId, 120);
                }
            }
        } else {
            for (HeroConfig hero : playerData.pets.getAll().values()) {
                orbLevels.put(hero.monsterId, altar.contains(hero.monsterId) ? 180 : 120);
            }
            // Each owned copy of item 9 lifts one hero listed in the artifact's parami1 to 240;
            // hero 13 is lifted only if it is also in legacyIds.
            int epic = playerData.player.getItemCount(9);
            if (epic > 0) {
                ArtifactInfo ring = playerData.epicArtifacts.get(9);
                for (int i = 0; i < epic; i++) {
                    if (ring.parami1[i] == 13) {
                        if (altar.contains(13))
                            orbLevels.put(ring.parami1[i], 240);
                    } else {
                        orbLevels.put(ring.parami1[i], 240);
                    }
                }
            }

        }

        // the highest set flag raises the cap of orb 12
        if (!playerData.player.inForeignLand) {
            // Flags are checked from the highest down: normal flag 18 gives 180 + 3*10 = 210, and
            // foreign flag 47 gives 270, held at 260.
            for (int i = 23; i >= 16; i--) {
                if (playerData.player.hasUnlockState(i)) {
                    orbLevels.put(12, Math.min(260, 180 + (i - 15) * 10));
                    break;
                }
            }
        } else {
            for (int i = 47; i >= 32; i--) {
                if (playerData.player.hasUnlockState(i)) {
                    orbLevels.put(12, Math.min(260, 120 + (i - 32) * 10));
                    break;
                }
            }
        }

        int level = playerData.player.getHeroLevel();
        // Level 4 gives 4*25+250 = 350; level 10 gives 400 plus 4*20, so 480; from level 16 on the
        // value stays at 600.
        int stamina = Math.min(level, 6) * 25 + 250;
        stamina += MathUtils.clamp(level - 6, 0, 10) * 20;
        stamina = Math.min(stamina, 600);
        // This reaches 200 at level 8.
        maxStamina = Math.min(level * 15 + 80, 200);

        maxHp = stamina;

        maxHp += playerData.player.getItemCount(10) * 10;

        stageCap = Math.min(600, playerData.player.swordman.getPrestige() * 20 + 80);

        // The level indexes levelValues, clamped to its last entry; a value of 150 gives
        // multiplier 1.5 and orbCount 7.
        damageMultiplier = playerData.gameConfig.levelValues[Math.min(level, playerData.gameConfig.levelValues.length - 1)] / 100f;
        orbCount = playerData.gameConfig.levelValues[Math.min(level, playerData.gameConfig.levelValues.length - 1)] / 20;

        HeroInfo artifact = playerData.artifacts.get(5);

        if (artifact != null) {
            // Artifact 5 adds the last of its paramF1s as a percentage.
            damageMultiplier += artifact.paramF1s[artifact.paramF1s.length - 1] / 100f;
        }
    }

    public int getMaxHp() {
        return maxHp;
    }

    public int getBoardCap(int id) {
        // Heroes without an entry get 120.
        return orbLevels.get(id, 120);
    }

    public int getStageCap() {
        return stageCap;
    }

    public int getMaxStamina() {
        return maxStamina;
    }

    public int getBonusCap() {
        return Math.min(400, playerData.player.swordman.getPrestige() * 10 + 80);
    }

    public PetLevel getCurrentStage() {
        return playerData.heroConfig.get(playerData.player.getHeroLevel());
    }

    public HeroLevelInfo getCurrentReward() {
        return getReward(playerData.player.swordman.getLevel());
    }

    public long sumRewardsAhead() {
        long total = 0;
        int start = playerData.player.swordman.getLevel();
        // Sums levelupExp over the next ten swordman levels starting at the current one, or
        // returns 0 when those would pass stageCap.
        if (start + 10 > stageCap) return 0;
        SortedEntryTable hero = playerData.getSwordmanConfig();
        for (int k = start, n = k + 10; k < n; k++) {
            HeroLevelInfo item = hero.findById(k);
            total += item.levelupExp;
        }
        return total;
    }

    public long sumDamageNext() {
        int awaken = playerData.player.getHeroLevel();
        // Same ten-level window for hero levelupMoney, cut by heroLevelupMoneyDecrease; the sum is
        // kept as a float, then truncated.
        if (awaken + 10 > maxHp) return 0;
        float total = 0;

        ArtifactStats inc = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        for (int k = awaken, n = k + 10; k < n; k++) {
            PetLevel item = playerData.heroConfig.get(k);
            total += item.levelupMoney * (1 - inc.heroLevelupMoneyDecrease);
        }
        return (long) total;
    }

    public int getNextLevelHp() {
        // Same formula as recompute, for the next level, but capped at 700.
        int level = playerData.player.getHeroLevel() + 1;
        int stamina = Math.min(level, 6) * 25 + 250;
        stamina += MathUtils.clamp(level - 6, 0, 10) * 20;
        return Math.min(stamina, 700);
    }
}
