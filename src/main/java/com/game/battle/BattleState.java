/*
 * Builds the per-battle hero modifiers from the saved swordman. setup() clears every derived
 * value, picks the stage row for the hero level, sorts owned swords into a draw pool, a boss pool
 * and a special list, sums passive bonuses of unlocked levels, then applies extend-skill effects
 * and the big-sword combo values. Battle code reads the results through public fields and getters
 * after setup. getTotalHp and getLevelScore read stage, so setup must run before them. GameProfile
 * is fetched once, in the constructor.
 */
package com.game.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.game.data.SwordmanSkillInfo;
import com.game.data.CharacterStats;
import com.game.data.HeroLevelInfo;
import com.game.data.TalentInfo;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.WeightedPool;

import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class BattleState {

    public void setSpeedScale(float scale) {
        this.speedScale = scale;
    }

    /**
     * Left out of reset(), so a scale set here survives later setup() calls.
     */
    private float speedScale = 2;

    public int hitLimit;

    public int maxSlotOne;
    public int maxSlotTwo;
    public float spdBonus;
    public float defUp;
    public float defBonus;
    public float atkBonus;
    public float critBonus;
    public float hpUp;
    public float hpBonus;
    public float damageUp;

    public float moveX;
    public float moveY;
    public float startX,startY;

    /**
     * Bit set filled by applyEvents through addFlag; for example, extend skills 1 and 4 give 4 |
     * 32 = 36.
     */
    public int flags;

    public float luck;

    private WeightedPool drawPool = new WeightedPool();
    private WeightedPool bossPool = new WeightedPool();
    private Array<SwordmanSkillInfo> specialItems = new Array<SwordmanSkillInfo>();
    private IntSet unlockedIds = new IntSet();
    /**
     * Maps each hero-level row's sid to that row's level, whether the hero has reached it or not.
     */
    private IntIntMap levels = new IntIntMap();

    public float comboDecay;
    public float comboRate;
    HeroLevelInfo stage;

    GameProfile battleData;

    public BattleState() {
        battleData = ServiceLocator.instance().getInstance(GameProfile.class);
    }

    public void setup() {
        reset();
        // The stage row is the one whose id equals the hero's current level.
        stage = battleData.getSwordmanConfig().findById(battleData.player.swordman.getLevel());

        int bossTotal = 0;
        int drawTotal = 0;

        for (Map.Entry<Integer, ObfuscatedInt> entry : battleData.player.swordman.swords.entrySet()) {
            SwordmanSkillInfo itemInfo = battleData.getSwordmanSkillConfig().get(entry.getKey());
            // The stored value is a tier index into skillIds, so the sword's tier chooses which
            // skill it adds.
            int skillId = itemInfo.skillIds[entry.getValue().getValue()];
            if (itemInfo.category == 1) {
                drawPool.addItem(skillId, itemInfo.chance);
                drawTotal += itemInfo.chance;
            } else if (itemInfo.category == 3) {
                specialItems.add(itemInfo);
            } else {
                bossPool.addItem(skillId, itemInfo.chance);
                bossTotal += itemInfo.chance;
            }
        }
        // The remaining share of each pool goes to the default entry
        drawPool.addItem(1, 100 - drawTotal);
        bossPool.addItem(2000, 100 - bossTotal);
        Array<HeroLevelInfo> heroLevels = battleData.getSwordmanConfig().getAll();
        int heroLevel = battleData.player.swordman.getLevel();
        for (int i = 0; i < heroLevels.size; ++i) {
            HeroLevelInfo levelEntry = heroLevels.get(i);
            // Rows with sid 0 carry no passive. Stats are percentages, so dmg 15 adds 0.15 to
            // atkBonus.
            if (levelEntry.level <= heroLevel && levelEntry.sid != 0) {
                CharacterStats characterStats = battleData.passiveSkills.get(levelEntry.sid);
                atkBonus += (float) characterStats.dmg / 100.0F;
                defBonus += (float) characterStats.criDmg / 100.0F;
                critBonus += (float) characterStats.criChance / 100.0F;
                spdBonus += (float) characterStats.agility / 100.0F;
                hpBonus += characterStats.hp / 100.0F;
                unlockedIds.add(levelEntry.sid);
            }
            // Runs for every row, locked or not, so getLevel can report the unlock level of a
            // skill not yet owned. A later row with the same sid overwrites the earlier one.
            levels.put(levelEntry.sid, levelEntry.level);
        }
        // Extend skills run after the passive sums. Cases that add (7, 13, 14, 15) build on those
        // totals, while cases that assign (6, 8, 11) overwrite.
        applyEvents(battleData);
        if (battleData.player.swordman.bigSword) {
            comboRate = 0.15f;
            comboDecay = 0.1f;
        }
        luck = battleData.player.swordman.getTotalBonus();
        // Dispatched last, after every field above has been filled.
        ServiceLocator.instance().getInstance(GameController.class).systemRegistry.dispatch(MessageEvent.of(72));

    }

    private void applyEvents(GameProfile gameProfile) {
        // Each key is an extend-skill id, and its value is the tier used to index the param
        // arrays.
        for (IntMap.Entry<ObfuscatedInt> entry : gameProfile.player.swordman.eskMap.entries()) {
            int eventId = entry.key;
            int eventTier = entry.value.getValue();
            TalentInfo eventInfo = gameProfile.swordmanExtendSkills.get(eventId);
            if (eventInfo.type == 1) {
                // Keeps the highest index among type-1 entries, whatever order the map yields them
                // in.
                maxSlotOne = Math.max(maxSlotOne, eventInfo.index);
            } else if (eventInfo.type == 2) {
                maxSlotTwo = Math.max(maxSlotTwo, eventInfo.index);
            }
            switch (eventId) {
                case 1:
                    addFlag(4);
                    break;
                case 2:
                    addFlag(2);
                    break;
                case 3:
                    addFlag(1);
                    break;
                case 4:
                    System.out.println("addTrackTarget....");
                    addFlag(32);
                    break;
                case 5:
                    addFlag(64);
                    break;
                case 6:
                    // The tier picks the array slot; tier 2 reads paramF1[2] and paramF2[2].
                    this.moveX = eventInfo.paramF1[eventTier];
                    this.moveY = eventInfo.paramF2[eventTier];
                    break;
                case 7:
                    this.spdBonus += eventInfo.paramF1[eventTier];
                    break;
                case 8:
                    this.startX = eventInfo.paramF1[eventTier];
                    this.startY = eventInfo.paramF2[eventTier];
                    break;
                case 11:
                    this.hitLimit = eventInfo.paramI1[eventTier];
                    break;
                case 12:
                    addFlag(128);
                    break;
                case 13:
                    this.hpUp += eventInfo.paramF1[eventTier];
                    break;
                case 14:
                    this.damageUp += eventInfo.paramF1[eventTier];
                    break;
                case 15:
                    this.defUp += eventInfo.paramF1[eventTier];
                    break;
                default:
                    break;
            }
        }
    }

    private void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Called first in setup so that the += sums and the pools start empty rather than accumulating
     * across setups.
     */
    private void reset() {
        atkBonus = 0;
        defBonus = 0;
        hpBonus = 0;
        spdBonus = 0;
        critBonus = 0;
        flags = 0;
        moveY = 0;
        moveX = 0;
        hitLimit = 0;
        startX = 0;
        startY = 0;
        damageUp = 0;
        defUp = 0;
        comboRate = 0;
        comboDecay = 0;
        hpUp = 0;
        luck = 0;
        maxSlotOne = 0;
        maxSlotTwo = 0;
        drawPool.clear();
        bossPool.clear();
        specialItems.clear();
        unlockedIds.clear();
        levels.clear();
    }

    public boolean hasFlag(int flag) {
        // True if any bit of the mask is set. With flags 36, hasFlag(32) and hasFlag(33) are true
        // and hasFlag(1) is false.
        return (flags & flag) != 0;
    }

    public long getTotalHp() {
        // Example: stage hp 1000 with hpBonus 0.25 gives 1250; the long cast drops any fraction.
        return (long) (stage.hp * (1 + hpBonus));
    }

    public boolean containsId(int skillId) {
        return unlockedIds.contains(skillId);
    }

    public int getLevel(int skillId) {
        // Returns 0 for a sid that no hero-level row names.
        return levels.get(skillId, 0);
    }

    /**
     * Returns the pool itself, which the next setup() clears and refills.
     */
    public WeightedPool getDrawPool() {
        return drawPool;
    }

    public Array<SwordmanSkillInfo> getSpecialItems() {
        return specialItems;
    }

    public HeroLevelInfo getStage() {
        return stage;
    }

    public float getSpeedScale() {
        return speedScale;
    }

    // Each block of 100 levels is worth less: 4, 3, 2, then 1 point per level.
    public int getLevelScore() {
        int score = 0;
        // Example: level 250 adds 100×4 and 100×3, then 50×2, giving 800. Level 100 exactly skips
        // the loop and scores 400.
        int levels = this.stage.level;
        int[] levelFactors = new int[]{4, 3, 2, 1};
        int index = 0;
        int limit = 100;
        while (levels > limit) {
            int levelCount = Math.min(index, 3);
            score += limit * levelFactors[levelCount];
            index = levelCount + 1;
            levels -= limit;
        }
        score += levels * levelFactors[Math.min(index, 3)];
        return score;
    }
}
