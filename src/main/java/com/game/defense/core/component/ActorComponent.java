/*
 * Holds the combat state of one battle actor and fills it from one of four setups: setSkillAction
 * for a monster phase, setMonsterAction for a pet level, setHeroAction for enemy data and
 * setBossAction for the swordman. Each setter writes an actionId in its own range and stores its
 * config reference. setHeroAction leaves bossAction as it is; the other three setters clear the
 * remaining config references, so the has and is queries can tell the types apart. The long in
 * randomSource is the base damage that the damage getters scale, minDamage serves as crit chance
 * and maxDamage as crit bonus. reset returns a pooled instance to its defaults.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pool;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.CombatStats;
import com.c.a.a.battle.CombatStatsManager;
import com.c.a.a.battle.EpicArtifactStateResolver;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.battle.Modifiers;
import com.c.a.a.battle.PetAbilityManager;
import com.c.a.a.battle.PetAbilityPlus;
import com.c.a.a.battle.SuperOrbResolver;
import com.game.data.EnemyData;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.MonsterData;
import com.game.data.MonsterPhase;
import com.game.data.SortedEntryTable;
import com.game.data.WaveInfo;
import com.c.a.a.dialog.PetSkill;
import com.game.battle.BattleState;
import com.privodex.game.security.ObfuscatedLong;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.WeightedPool;

/**
 * 战斗状态组件[角色状态]
 */
public class ActorComponent extends com.artemis.Component implements Pool.Poolable {


    /**
     * Attack names refilled by each setter from the config's attack list; setBossAction uses
     * attack1 and attack2.
     */
    public Array<String> attackNames;
    /**
     * Id chosen by nextActionId, either the queued pendingTarget or a draw from critRoll;
     * clearActionId sets it back to 0.
     */
    public int activeTarget;
    public float staggerTime;
    /**
     * Bit flags read by hasFlag; setSkillAction sets 64 for elite monsters and setHeroAction sets
     * 1 for enemy 4.
     */
    public int flags;
    public int comboIndex;
    /**
     * A queued id that nextActionId returns once before falling back to critRoll; 0 means nothing
     * is queued.
     */
    public int pendingTarget;
    /**
     * Base damage as a long, written by every setter except setMonsterAction and by the roll and
     * apply methods; getRolledDamage and getMinDamage read it.
     */
    public ObfuscatedLong randomSource;
    //对象动作
    public MonsterPhase skillAction;
    public HeroLevel monsterAction;
    public Entity owner;
    public int layer;
    public int width;
    public int height;
    public float bonusSpeed;
    public float knockback;
    /** Damage a shield (AuraEffect, BattleHelper.setChargeParams) takes before the health does. */
    public float shield;
    /** The item a boss drops when it dies (0 for none). */
    public int rewardId;
    /**
     * Type and id in one number: pets use their monsterId as is, monsters 1000 plus id, enemies
     * 2000 plus id and the swordman 3000.
     */
    public int actionId;
    public boolean dead;
    public boolean flipped;
    public boolean isHostile, canMove = true; public float keepDistance, sightRange; // set by EntityFactory
    /** Hidden actors (CloneEffect, IceBulletSkill) are not to be targeted. */
    public boolean untargetable;
    public float hiddenTime;
    public float scale;
    public float attackTimer;
    public float attackSpeed;
    public float attackRange;
    public float moveSpeed;
    public float stunTime;
    public String sound;
    public String effectName;
    public String hitEffect;
    public String missEffect;
    public EnemyData heroAction;
    public int animationId;
    /**
     * Set to 1 for a pet, 2 or 3 for a monster, 3 for an enemy and 4 for the swordman.
     */
    public int state;
    /**
     * Weighted pool of skill ids that nextActionId draws from when nothing is queued.
     */
    public WeightedPool critRoll;
    public HeroLevelInfo bossAction;
    public float cooldown;
    public String attackAnimation;
    public String moveAnimation;
    /**
     * Read through getBaseDamage as the chance passed to randomBooleanWithChance, so it decides
     * whether a hit crits.
     */
    public float minDamage;
    /**
     * Crit bonus: getCritBonus adds critMultiplier to it, and a crit deals the rolled damage times
     * one plus that sum.
     */
    public float maxDamage;
    /**
     * Read by getDodgeChance together with bonusCrit; setSkillAction sets 0.8 for monster 45.
     */
    public float critChance;
    public float damageOffset;
    public float defenseOffset;
    public float bonusDamage;
    public float critMultiplier;
    public float armor;
    public float speedOffset;
    public float rangeBonus;
    public float dodgeChance;

    public float bonusCrit;

    public long timestamp;
    public int hitCount;
    public float hitDelay;

    public int hitTotal;
    /**
     * setHeroAction inserts rolled values here in descending order, with a skill id at the same
     * index in hitTimes, so the two arrays must grow and shrink together.
     */
    public FloatArray hitOffsets;
    public IntArray hitTimes;


    /**
     * The arrays, random source and pool are created once; reset clears them instead of replacing
     * them, so pooled instances reuse them. attackRange 40 matches the value reset restores.
     */
    public ActorComponent() {
        this.hitOffsets = new FloatArray();
        this.hitTimes = new IntArray();
        this.attackRange = 40.0f;
        this.randomSource = new ObfuscatedLong();
        this.attackNames = new Array<>();
        this.attackAnimation = "attack_cri";
        this.moveAnimation = "move";
        this.critRoll = new WeightedPool();
    }

    /**
     * Zeroes the additive modifiers and attackTimer; reset runs this as its last step.
     */
    public void resetCombatValues() {
        bonusDamage = 0f;
        bonusCrit = 0f;
        damageOffset = 0f;
        defenseOffset = 0f;
        speedOffset = 0f;
        critMultiplier = 0f;
        bonusSpeed = 0f;
        knockback = 0f;
        armor = 0f;
        attackTimer = 0f;
    }

    public void setMultiplier(float v) {
        scale = v;
    }

    /**
     * The MonsterData row is looked up in profile.monsters by phase.mode. Base damage comes from
     * phase.startTime and crit chance from phase.critRate. Crit bonus is fixed at 2.0, so with
     * critMultiplier 0 a crit deals three times the rolled damage.
     */
    public void setSkillAction(MonsterPhase phase) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        MonsterData monster = profile.monsters.get(phase.mode);
        this.actionId = 1000 + monster.id;
        this.skillAction = phase;
        this.randomSource.setValue(phase.startTime);
        this.hitDelay = phase.chance;
        this.hitTotal = phase.count;
        this.layer = phase.mode;
        this.height = monster.interval;
        this.width = monster.intervalSkillId;
        this.minDamage = phase.critRate;
        this.maxDamage = 2.0f;
        this.effectName = monster.deadSfxPath;
        this.sound = monster.attackSfxPath;
        // State is 3 when hitCount is 0, otherwise 2.
        this.state = (this.hitCount == 0) ? 3 : 2;
        this.attackNames.clear();
        this.attackNames.addAll(monster.attacks);
        this.critRoll.clear();
        this.critRoll.addItems(monster.skillIds, monster.skillChances);
        this.animationId = monster.behavior;
        this.monsterAction = null;
        this.heroAction = null;
        this.bossAction = null;
        if (monster.elite) {
            this.addFlag(64);
        }
        switch (monster.id) {
            case 45: {
                this.critChance = 0.8f;
                this.missEffect = "miss";
                break;
            }
            case 61: {
                // Attack delay shrinks as dragon power grows, with a floor of 0.03: power 200000
                // gives 0.4 / 2 = 0.2, and any power above about 2466667 hits the floor.
                this.hitDelay = Math.max(0.4f / (1.0f + profile.player.getDragonPower() / 200000.0f), 0.03f);
                break;
            }
        }
    }

    /**
     * The HeroConfig comes from profile.pets by primaryDamage and its PetSkill from profile.badges
     * by monsterId. randomSource and the crit values are not set here; rollSwordmanStats, which
     * reads monsterAction, computes them.
     */
    public void setMonsterAction(HeroLevel heroLevel) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        HeroConfig config = profile.pets.get(heroLevel.primaryDamage);
        PetSkill petSkill = profile.badges.get(config.monsterId);
        if (profile.player.hasUnlockState(petSkill.skillId)) {
            int spAdd = petSkill.spAdd;
        }
        this.actionId = 0 + config.monsterId;
        this.monsterAction = heroLevel;
        this.hitDelay = heroLevel.cooldown;
        this.hitTotal = heroLevel.speed;
        this.layer = heroLevel.level;
        this.flipped = config.postAttack;
        this.skillAction = null;
        this.heroAction = null;
        this.bossAction = null;
        this.effectName = config.sfxDead;
        this.sound = config.sfxAttack;
        this.state = 1;
        this.critRoll.clear();
        this.critRoll.addItems(config.skillIds, config.skillChances);
        this.animationId = config.behavior;
        this.attackNames.clear();
        this.attackNames.addAll(config.attacks);
    }

    /**
     * Fixes range at 60, state at 4, animation at 101 and uses two attack names; levelInfo only
     * has to be non-null so that applySwordmanStats passes its check.
     */
    public void setBossAction(HeroLevelInfo levelInfo) {
        this.actionId = 3000;
        this.bossAction = levelInfo;
        this.hitDelay = levelInfo.cooldown;
        this.hitTotal = levelInfo.speed;
        this.layer = levelInfo.level;
        this.flipped = true;
        this.skillAction = null;
        this.heroAction = null;
        this.monsterAction = null;
        this.effectName = null;
        this.sound = null;
        this.attackRange = 60.0f;
        this.state = 4;
        this.animationId = 101;
        // applySwordmanStats replaces bossAction with the table row for the player's swordman
        // level, so the cooldown, speed and level copied from levelInfo above are overwritten.
        this.applySwordmanStats();
        this.attackNames.clear();
        this.attackNames.add("attack1");
        this.attackNames.add("attack2");
    }

    /**
     * Base damage is enemy.damage cut by bombDmgDecrease and truncated to a long, e.g. 200 with
     * 0.25 gives 150. When trueOrFalse is set and ragePkg is non-zero, extra rolled entries from
     * that WaveInfo are merged into hitOffsets and hitTimes.
     */
    public void setHeroAction(EnemyData enemy, boolean trueOrFalse) {
        ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        this.actionId = 2000 + enemy.id;
        this.heroAction = enemy;
        this.randomSource.setValue((long) (enemy.damage * (1.0f - artifactStats.bombDmgDecrease)));
        this.hitDelay = enemy.cooldown;
        this.hitTotal = enemy.speed;
        this.layer = enemy.level;
        this.state = 3;
        this.animationId = enemy.behavior;
        this.minDamage = enemy.critChance;
        this.maxDamage = enemy.critDamage;
        this.attackNames.clear();
        this.attackNames.addAll(enemy.attacks);
        this.height = enemy.interval;
        this.width = enemy.intervalSkillId;
        this.critRoll.clear();
        this.critRoll.addItems(enemy.skillIds, enemy.skillChances);
        switch (enemy.id) {
            case 4: {
                this.hitEffect = "idle";
                this.addFlag(1);
                break;
            }
            case 158: {
                this.attackRange = 200.0f;
                break;
            }
        }
        // These arrays are cleared only in reset, so the rage values append to whatever is already
        // there.
        this.hitOffsets.addAll(this.heroAction.rageHp);
        this.hitTimes.addAll(this.heroAction.rageSkills);
        if (enemy.ragePkg != 0 && trueOrFalse) {

            WaveInfo waveInfo = ServiceLocator.getInjector().
                    getInstance(GameProfile.class).rageSkills.get(enemy.ragePkg);

            if (waveInfo != null) {
                // Adds waveInfo.count entries, each a float rolled between minHp and maxHp with a
                // skill id picked from skillSet.
                for (int iii = 0; iii < waveInfo.count; ++iii) {
                    final float rollFloat = RandomUtil.randomFloat(waveInfo.minHp, waveInfo.maxHp);
                    // 按降序插入 hitOffsets，hitTimes 同步插入
                    boolean flag = false;
                    // The roll goes before the first value it is greater than or equal to: with
                    // [0.7, 0.3], a roll of 0.5 gives [0.7, 0.5, 0.3], and a roll of 0.3 goes
                    // before the existing 0.3.
                    for (int i = 0; i < this.hitOffsets.size; ++i) {
                        if (rollFloat >= this.hitOffsets.get(i)) {
                            this.hitOffsets.insert(i, rollFloat);
                            this.hitTimes.insert(i, waveInfo.skillSet.pickItem());
                            flag = true;
                            break;
                        }
                    }
                    // No value was less than or equal to the roll, so it goes at the end; for
                    // example, 0.1 after [0.7, 0.3].
                    if (!flag) {
                        this.hitOffsets.add(rollFloat);
                        this.hitTimes.add(waveInfo.skillSet.pickItem());
                    }
                }
            }
        }
        this.monsterAction = null;
        this.skillAction = null;
    }

    /**
     * Compares the full actionId, so callers pass the offset value, such as 1045 for monster 45 or
     * 3000 for the swordman; a pet matches its plain id.
     */
    public boolean isActionType(final int type) {
        return this.actionId == 0 + type;
    }

    /**
     * The chance to dodge a melee hit: critChance plus bonusCrit, not a damage value.
     */
    public float getDodgeChance() {
        return this.critChance + this.bonusCrit;
    }

    /**
     * On a crit, with minDamage as the chance, returns getCritDamage times multiplier; otherwise
     * returns getRolledDamage and ignores multiplier. Every call rolls again.
     */
    public float getDamageRoll(final float multiplier) {
        return (RandomUtil.randomBooleanWithChance(this.getBaseDamage())) ? (this.getCritDamage() * multiplier) : this.getRolledDamage();
    }

    /**
     * True if any bit of flag is set, so a mask of several bits matches when only one of them is
     * present.
     */
    public boolean hasFlag(final int flag) {
        return (this.flags & flag) != 0x0;
    }

    /**
     * A queued pendingTarget is used once and then cleared; otherwise the id is a weighted draw
     * from critRoll. The result is also stored in activeTarget.
     */
    public int nextActionId() {
        if (this.pendingTarget != 0) {
            this.activeTarget = this.pendingTarget;
            this.pendingTarget = 0;
        } else {
            this.activeTarget = this.critRoll.pickItem();
        }
        return this.activeTarget;
    }

    public void addFlag(final int flag) {
        this.flags |= flag;
    }

    public void clearActionId() {
        this.activeTarget = 0;
    }

    public void removeFlag(final int flag) {
        this.flags &= ~flag;
    }

    public float getBaseDamage() {
        return this.minDamage;
    }

    /**
     * For example, maxDamage 2.0 plus critMultiplier 0.5 gives 2.5, so a crit deals 3.5 times the
     * rolled damage.
     */
    public float getCritBonus() {
        return this.maxDamage + this.critMultiplier;
    }

    /**
     * Every lookup is keyed by monsterAction.primaryDamage, so setMonsterAction must run first;
     * otherwise monsterAction is null here.
     */
    public void rollSwordmanStats() {
        PetAbilityManager petAbilityManager = ServiceLocator.getInjector().getInstance(PetAbilityManager.class);
        ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        PetAbilityPlus petPlus = petAbilityManager.getPlusStats(this.monsterAction.primaryDamage);
        GemPowerState gemPower = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(this.monsterAction.primaryDamage);
        CombatStats combatStats = ServiceLocator.getInjector().getInstance(CombatStatsManager.class).getStats(this.monsterAction.primaryDamage);
        SuperOrbResolver superOrbResolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
        // 下面的固定加成 1.5 / 0.03 / 3.0 是 Modifiers 中的常量
        Modifiers modifiers = ServiceLocator.getInjector().getInstance(Modifiers.class);

        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        EpicArtifactStateResolver epicArtifactStateResolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);

        float critDamageBonus;
        float critChanceBonus;
        float damageBonus;
        // While the courage wand is active, fixed bonuses are added: 1.5 to the damage factor,
        // 0.03 to crit chance and 3.0 to crit bonus.
        if (profile.player.isCourageWandActive()) {
            damageBonus = 1.5f;
            critChanceBonus = 0.03f;
            critDamageBonus = 3.0f;
        } else {
            critDamageBonus = (critChanceBonus = (damageBonus = 0.0f));
        }
        // Damage is the summed factor times monsterAction.duration, truncated: with no wand,
        // petPlus.damage 0.2, the other bonuses 0 and duration 100, the result is 1.2 × 100 = 120;
        // with the wand it is 2.7 × 100 = 270.
        this.randomSource.setValue((long) ((damageBonus + (petPlus.damage + 1.0f + artifactStats.petDmgAdded + gemPower.damage + superOrbResolver.dragonDmg)) * this.monsterAction.duration));
        this.minDamage = critChanceBonus + (this.monsterAction.critChance + petPlus.criticalChance + artifactStats.petCriChanceAdded + gemPower.criChance);
        this.maxDamage = superOrbResolver.dragonCriDmg + (artifactStats.petCriDmgAdded + (this.monsterAction.critDamage + petPlus.criticalDamage) + gemPower.criDmg) + critDamageBonus;
        // getDodgeChance reads critChance, which here comes from petPlus.armor.
        this.critChance = petPlus.armor;
        // When combat stats exist, their attack is added on top, scaled by gem damage times
        // chainLightingDurationAdded: attack 50, gem damage 0.2 and 0.5 add 50 × 1.1 = 55.
        if (combatStats != null) {
            float chainLightingDurationAdded = epicArtifactStateResolver.chainLightingDurationAdded;
            this.randomSource.increment((long) (combatStats.attack * (1.0f + gemPower.damage * chainLightingDurationAdded)));
        }
    }

    /**
     * Recomputes a monster's base damage from skillAction.startTime cut by monsterDmgDecrease, so
     * skillAction must be set: 300 with 0.1 gives 270.
     */
    public void rollSharpStats() {
        ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        this.randomSource.setValue((long) (this.skillAction.startTime * (1.0f - artifactStats.monsterDmgDecrease)));
    }

    /**
     * Without a bossAction it only prints to stderr and changes no field.
     */
    public void applySwordmanStats() {
        if (this.bossAction == null) {
            System.err.println("this player is not a swordman.");
        } else {
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            SortedEntryTable swordmanTable = profile.getSwordmanConfig();
            BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
            GemPowerState gemPower = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getSwordmanPower();
            CombatStats combatStats = ServiceLocator.getInjector().getInstance(CombatStatsManager.class).getStats(3000);
            EpicArtifactStateResolver epicArtifactStateResolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
            this.bossAction = swordmanTable.findById(profile.player.swordman.getLevel());
            this.hitDelay = this.bossAction.cooldown;
            // Battle upgrades add hitLimit on top of the row's speed.
            this.hitTotal = this.bossAction.speed + battleState.hitLimit;
            this.layer = this.bossAction.level;
            // Crit chance starts at 0.01 and crit bonus at 2.0; the battle and gem bonuses are
            // added to each.
            this.minDamage = 0.01f + battleState.hpBonus + gemPower.criChance;
            this.maxDamage = 2.0f + battleState.defBonus + gemPower.criDmg;
            this.critChance = battleState.spdBonus;
            // The row damage is scaled by atk and gem bonuses: 1000 with 0.2 and 0.1 gives 1300,
            // before any combat-stats attack is added.
            this.randomSource.setValue((long) (this.bossAction.damage * (1.0f + battleState.atkBonus + gemPower.damage)));
            if (combatStats != null) {
                float chainLightingDurationAdded = epicArtifactStateResolver.chainLightingDurationAdded;
                this.randomSource.increment((long) (combatStats.attack * (1.0f + gemPower.damage * chainLightingDurationAdded)));
            }
            // The skill pool is copied from the battle draw pool instead of coming from config
            // chances.
            this.critRoll.copyFrom(battleState.getDrawPool());
        }
    }

    /**
     * Spreads the base by ±10% and adds damageOffset, with a floor of 0: base 100 with offset -5
     * gives 85 to 105, and offset -200 gives 0.
     */
    public float getRolledDamage() {
        return Math.max(0.0f, RandomUtil.randomFloat(0.9f, 1.1f) * this.randomSource.getValue() + this.damageOffset);
    }

    /**
     * Base plus offset with no random spread, floored at 0.
     */
    public float getMinDamage() {
        return Math.max(0.0f, this.randomSource.getValue() + this.damageOffset);
    }

    /**
     * Rolls its own spread, so it does not reuse a value returned by an earlier getRolledDamage
     * call.
     */
    public float getCritDamage() {
        return this.getRolledDamage() * (1.0f + this.getCritBonus());
    }

    /**
     * Same as getDamageRoll with multiplier 1.
     */
    public float getFinalDamage() {
        return (RandomUtil.randomBooleanWithChance(this.getBaseDamage())) ? this.getCritDamage() : this.getRolledDamage();
    }

    public boolean hasMonsterAction() {
        return this.monsterAction != null;
    }

    public boolean hasHeroAction() {
        return this.heroAction != null;
    }

    public boolean hasBossAction() {
        return this.bossAction != null;
    }

    public boolean hasSkillAction() {
        return this.skillAction != null;
    }

    /** Alive until the death handling marks it dead. */
    public boolean isAlive() {
        return !this.dead;
    }

    /** A monster of the wave tables: it fights with a skill action (MonsterPhase of profile.monsters). */
    public boolean isMonster() {
        return this.skillAction != null;
    }

    /** The player's side: neither a monster, an enemy (heroAction) nor the boss. */
    public boolean isPlayerSide() {
        // monsterAction is not checked, so an actor set up by setMonsterAction counts as player
        // side.
        return this.skillAction == null && this.heroAction == null && this.bossAction == null;
    }

    public boolean isHostile() {
        return this.isHostile;
    }

    /**
     * Returns the instance to its pooled defaults. hitOffsets, hitTimes and critRoll are cleared
     * rather than reallocated, and resetCombatValues runs last.
     */
    @Override
    public void reset() {
        this.actionId = 0;
        this.shield = 0f;
        this.rewardId = 0;
        this.pendingTarget = 0;
        this.hitOffsets.clear();
        this.hitTimes.clear();
        this.flags = 0;
        this.comboIndex = 0;
        this.activeTarget = 0;
        this.bonusCrit = 0.0f;
        this.dodgeChance = 0.0f;
        this.staggerTime = 0.0f;
        this.bonusSpeed = 0.0f;
        this.knockback = 0.0f;
        this.width = 0;
        this.height = 0;
        this.owner = null;
        this.dead = false;
        this.layer = 0;
        this.scale = 0.0f;
        this.monsterAction = null;
        this.skillAction = null;
        this.sound = null;
        this.effectName = null;
        this.hitEffect = null;
        this.missEffect = null;
        this.moveAnimation = "move";
        this.maxDamage = 0.0f;
        this.critChance = 0.0f;
        this.minDamage = 0.0f;
        this.timestamp = 0L;
        this.cooldown = 0.0f;
        this.flipped = false;
        this.attackTimer = 0.0f;
        this.attackSpeed = 0.0f;
        this.moveSpeed = 0.0f;
        this.stunTime = 0.0f;
        this.randomSource.setValue(0L);
        this.attackRange = 40.0f;
        this.isHostile = false; this.canMove = true; this.keepDistance = 0f; this.sightRange = 0f;
        this.untargetable = false; this.hiddenTime = 0f;
        this.critRoll.clear();
        this.resetCombatValues();
    }
}
