/*
 * Turns the hero's unlocked skill effects and the current hero loadout into bonus totals and three
 * WeightedPool draws for a battle. recalculate, or recalculateMax at a fixed level, clears
 * everything and collects each skill unlocked in heroConfig up to the level. It adds each skill's
 * effect to the float totals or to a pool, pads the pools up to 100 with a default item, then
 * fills the bullet pool from the slot heroes. collectTotals then draws energyAdded, bulletId and
 * skillAdded from those pools, so it must follow a recalculate. applySkillBonuses also relies on
 * playerData and currentState, which only the recalculate methods set.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.data.GemInfo;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.game.data.ShopItem;
import com.privodex.game.security.WeightedPool;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class HeroStateResolver {
    /**
     * The bonus totals below are fractions: an effect param1 of 15 adds 0.15.
     */
    public float dmgAdded;
    public float criDmgAdded;
    public float criChanceAdded;
    public float hpAdded;
    public float armorAdded;
    public int bulletId;
    public int skillAdded;
    public int energyAdded;
    public int extraCount;
    /**
     * Sums of the weights added to pctBonuses and tierBonuses; recalculate gives each pool's
     * default item the rest of 100.
     */
    private int landPct;
    private int orbPct;
    /** 已激活的技能 ID 集合 */
    IntArray appliedIds = new IntArray();
    /** 技能 ID → 等级 映射 */
    IntIntMap appliedLevels = new IntIntMap();

    private GameProfile playerData;
    private PetLevel currentState;
    /**
     * Bullet ids weighted by chance; cleared and refilled on each applySkillBonuses call.
     */
    private WeightedPool bonusByItem;
    private WeightedPool pctBonuses;
    private WeightedPool tierBonuses;

    public HeroStateResolver() {
        this.pctBonuses = new WeightedPool();
        this.bonusByItem = new WeightedPool();
        this.tierBonuses = new WeightedPool();
    }

    /**
     * Adds one skill effect to the totals, chosen by the effect type.
     */
    private void applyEffect(ShopItem item) {
        switch (item.type) {
            case 1:
                dmgAdded += item.param1 / 100f;
                break;
            case 2:
                // The compound assignment narrows the float product back into the int: paramf1
                // 0.25 adds 25 here and gives item param1 a weight of 25.
                landPct += item.paramf1 * 100;
                pctBonuses.addItem(item.param1, (int) (item.paramf1 * 100));
                break;
            case 4:
                hpAdded += item.param1 / 100f;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
                // All these types share one pool keyed by the effect's own id and weighted by its
                // chance; types the switch does not list, such as 3, change nothing.
                orbPct += item.chance;
                tierBonuses.addItem(item.id, item.chance);
                break;
            case 11:
                criChanceAdded += item.param1 / 100f;
                break;
            case 10:
                criDmgAdded += item.param1 / 100f;
                break;
            case 16:
                armorAdded += item.param1 / 100f;
                break;
        }
    }

    /**
     * Clears totals and pools but leaves bulletId and energyAdded from the last draw, and leaves
     * playerData and currentState set.
     */
    public void reset() {
        tierBonuses.clear();
        appliedIds.clear();
        appliedLevels.clear();
        skillAdded = 0;
        dmgAdded = 0;
        criDmgAdded = 0;
        criChanceAdded = 0;
        armorAdded = 0;
        extraCount = 0;
        hpAdded = 0;
        orbPct = 0;
        landPct = 0;
        bonusByItem.clear();
        pctBonuses.clear();
    }

    public void recalculate() {
        playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        reset();
        int currentLv;
        // The level comes from the swordman in the foreign land and from the hero otherwise.
        if (playerData.player.inForeignLand) {
            currentLv = playerData.player.swordman.getLevel();
        } else {
            currentLv = playerData.player.getHeroLevel();
        }
        Array<PetLevel> config = playerData.heroConfig.getAll();
        currentState = playerData.heroConfig.get(currentLv);
        for (int i = 0, n = config.size; i < n; i++) {
            PetLevel aConfig = config.get(i);
            // A skill is applied once if any entry at or below the level grants it.
            if (aConfig.level <= currentLv && aConfig.skill != 0 && !appliedIds.contains(aConfig.skill)) {
                appliedIds.add(aConfig.skill);
            }
            // Every skill gets a level, reached or not; when a skill appears in several entries
            // the last one in config order wins, so getLevel gives that entry's level.
            if (aConfig.skill != 0) {
                appliedLevels.put(aConfig.skill, aConfig.level);
            }
        }

        for (int i = 0, n = appliedIds.size; i < n; i++) {
            ShopItem skillEffect = playerData.heroSkills.get(appliedIds.get(i));
            applyEffect(skillEffect);
        }
        // Defaults: id 1 fills pctBonuses and id 0 fills tierBonuses; with landPct 25 the default
        // weight is 75.
        pctBonuses.addItem(1, 100 - landPct);
        tierBonuses.addItem(0, 100 - orbPct);
        applyCurrentLoadout();
    }

    /**
     * Fills the bullet pool from the three slot heroes and the support hero; the support hero's
     * chance counts twice when it is also in a slot. The rest of 100 goes to the default bullet.
     */
    public void applySkillBonuses(int hero, int aid, int aid2, int original) {
        // The parameters are hero ids for three slots and the companion; 0 means empty.
        bonusByItem.clear();
        HeroConfig heroses = playerData.pets.get(original);
        // The companion counts as none when it has no pet config, or in the normal land when it
        // has no levels.
        if (heroses == null || (!playerData.player.inForeignLand && !heroses.hasLevels())) {
            original = 0;
        }
        int deduction = 0;
        int basegain = 0;
        if (hero != 0) {
            HeroConfig first = playerData.pets.get(hero);
            if (first.heroBullet > 0) {
                // A chance of 10 becomes 20 when this slot hero is the companion.
                basegain = first.bulletChance + (first.monsterId == original ? first.bulletChance : 0);
                // A bullet already in the pool keeps its first weight, but deduction still grows,
                // so the default bullet's share drops.
                if (bonusByItem.weightOf(first.heroBullet) == 0) {
                    bonusByItem.addItem(first.heroBullet, basegain);
                }
                deduction += basegain;
            }

        }

        if (aid != 0) {
            HeroConfig secondHero = playerData.pets.get(aid);
            if (secondHero.heroBullet > 0) {
                basegain = secondHero.bulletChance + (secondHero.monsterId == original ? secondHero.bulletChance : 0);
                if (bonusByItem.weightOf(secondHero.heroBullet) == 0) {
                    bonusByItem.addItem(secondHero.heroBullet, basegain);
                }
                deduction += basegain;
            }

        }

        if (aid2 != 0) {
            HeroConfig thirdHero = playerData.pets.get(aid2);
            if (thirdHero.heroBullet > 0) {
                basegain = thirdHero.bulletChance + (thirdHero.monsterId == original ? thirdHero.bulletChance : 0);
                if (bonusByItem.weightOf(thirdHero.heroBullet) == 0) {
                    bonusByItem.addItem(thirdHero.heroBullet, basegain);
                }
                deduction += basegain;
            }

        }

        // A companion that is in no slot adds its bullet once, at its own chance. Example: slots
        // with chances 10 and 15 plus this companion at 5 give a deduction of 30.
        if (original != 0 && original != hero && original != aid && original != aid2) {
            HeroConfig ish = playerData.pets.get(original);
            if (ish != null && ish.heroBullet > 0) {
                bonusByItem.addItem(ish.heroBullet, ish.bulletChance);
                deduction += ish.bulletChance;
            }

        }

        BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
        // The remaining weight goes to the mode's dress bullet when the mode is non-zero, and to
        // the current level's bullet otherwise; a deduction of 30 leaves 70.
        if (battleState.mode != 0) {
            GemInfo wardress = playerData.dresses.get(battleState.mode);
            bonusByItem.addItem(wardress.bulletId, 100 - deduction);
        } else {
            bonusByItem.addItem(currentState.bullet, 100 - deduction);
        }
    }

    public boolean hasSkill(int id) {
        return appliedIds.contains(id);
    }

    public int getLevel(int id) {
        // Returns 0 for an id that no config entry grants.
        return appliedLevels.get(id, 0);
    }

    public void collectTotals() {
        // Tier item 0 is the padding item added by recalculate.
        energyAdded = tierBonuses.pickItem();
        for (int i = 0; i < 4; i++) {
            // Up to four draws are tried; each failure prints its stack trace, and if all four
            // fail bulletId keeps its previous value.
            try {
                bulletId = bonusByItem.pickItem();
            } catch (Exception ex) {
                ex.printStackTrace();
                continue;
            }
            break;
        }
        skillAdded = pctBonuses.pickItem();
    }

    public void recalculateMax() {
        playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        bonusByItem.clear();
        reset();
        Array<PetLevel> config = playerData.heroConfig.getAll();
        // Uses the fixed level 180 instead of the player's level, and fills bullets from pets 1, 3
        // and 2 at their plain chances, whatever is equipped.
        int level = 180;
        currentState = playerData.heroConfig.get(level);
        for (int i = 0, n = config.size; i < n; i++) {
            PetLevel aConfig = config.get(i);
            if (aConfig.level <= level && aConfig.skill != 0 && !appliedIds.contains(aConfig.skill)) {
                appliedIds.add(aConfig.skill);
            }
            if (aConfig.skill != 0) {
                appliedLevels.put(aConfig.skill, aConfig.level);
            }
        }

        for (int i = 0, n = appliedIds.size; i < n; i++) {
            ShopItem effect = playerData.heroSkills.get(appliedIds.get(i));
            applyEffect(effect);
        }
        int deduction = 0;
        HeroConfig first = playerData.pets.get(1);
        bonusByItem.addItem(first.heroBullet, first.bulletChance);
        deduction += first.bulletChance;
        first = playerData.pets.get(3);
        bonusByItem.addItem(first.heroBullet, first.bulletChance);
        deduction += first.bulletChance;
        first = playerData.pets.get(2);
        bonusByItem.addItem(first.heroBullet, first.bulletChance);
        deduction += first.bulletChance;

        bonusByItem.addItem(currentState.bullet, 100 - deduction);
        pctBonuses.addItem(1, 100 - landPct);
        tierBonuses.addItem(0, 100 - orbPct);
        // Gives tier item 10 a weight of 15 after the default padding has been computed.
        tierBonuses.setWeight(10, 15);
    }

    public void applyFromEquipment() {
        int hero;
        ActorComponent thehand;
        // Each active equipped hand maps to its ActorComponent in bulletGroup, and its
        // monsterAction.primaryDamage is used as the slot hero id; a missing hand, component or
        // action gives 0, which applySkillBonuses skips.
        if (GameState.equippedHand1 != null && GameState.equippedHand1.isActive()) {
            thehand = ResourceRegistry.bulletGroup.getSafe(GameState.equippedHand1);
            hero = thehand == null ? 0 : (thehand.monsterAction != null ? thehand.monsterAction.primaryDamage : 0);
        } else {
            hero = 0;
        }

        int hand1;
        if (GameState.equippedHand2 != null && GameState.equippedHand2.isActive()) {
            thehand = ResourceRegistry.bulletGroup.getSafe(GameState.equippedHand2);
            hand1 = thehand == null ? 0 : (thehand.monsterAction != null ? thehand.monsterAction.primaryDamage : 0);
        } else {
            hand1 = 0;
        }

        int hand2 = 0;
        if (GameState.equippedHand3 != null && GameState.equippedHand3.isActive()) {
            thehand = ResourceRegistry.bulletGroup.getSafe(GameState.equippedHand3);
            hand2 = thehand == null ? 0 : (thehand.monsterAction != null ? thehand.monsterAction.primaryDamage : 0);
        }

        applySkillBonuses(hero, hand1, hand2, ServiceLocator.getInjector().getInstance(BattleState.class).companionId);
    }

    public void applyCurrentLoadout() {
        BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
        // In a wave, an empty battle slot falls back to the player's saved top, middle or bottom
        // slot; otherwise the battle slots are used as they are.
        if (battleState.isWave()) {
            int hand1 = battleState.slot1 == 0 ? playerData.player.topSlot : battleState.slot1;
            int hand2 = battleState.slot2 == 0 ? playerData.player.middleSlot : battleState.slot2;
            int mount = battleState.slot3 == 0 ? playerData.player.bottomSlot : battleState.slot3;
            applySkillBonuses(hand1, hand2, mount, battleState.companionId);
        } else {
            applySkillBonuses(battleState.slot1, battleState.slot2, battleState.slot3, battleState.companionId);
        }

    }

    @Override
    public String toString() {
        return "HeroStateResolver [dmgAdded=" + dmgAdded + ", criDmgAdded=" + criDmgAdded + ", criChanceAdded="
                + criChanceAdded + ", hpAdded=" + hpAdded + ", bulletId=" + bulletId + "]";
    }
}
