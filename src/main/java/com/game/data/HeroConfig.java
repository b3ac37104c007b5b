/*
 * Describes one hero type read from a JSON record and tracks its current level in levelCounter.
 * The counter is a 1-based index into levels, and 0 means no level yet. The cost, income, damage
 * and crit methods each combine one HeroLevel's base figure with bonuses fetched from
 * ServiceLocator's injector: pet ability plus stats, artifact stats, the super orb resolver, gem
 * power, and battle state for some HP values. Some methods read the next level and return 0 when
 * there is none. Others read the current level slot with the index clamped to 0. levelUp advances
 * the counter and fires stat, sound and event side effects.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.battle.PetAbilityManager;
import com.c.a.a.battle.PetAbilityPlus;
import com.c.a.a.battle.SuperOrbResolver;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public class HeroConfig implements Json.Serializable
{
    public String name;
    public String move;
    public String egg;
    public String criticalHit;
    public String idleAnimation;
    public int monsterId, type, hatchTime, starLevel, heroBullet, bulletChance, unlockPrestige, talentSkill, behavior;
    public float energy, summonCostCoef;
    public boolean postAttack;
    public Array<String> attacks;
    public String sfxDead;
    public String sfxAttack;
    public String contractName;
    public String contractIcon;
    
    public int[] skillIds;
    
    public IntArray talentElements;
    public int[] skillChances;
    
    /**
     * Counter value N selects levels.get(N-1) as the current level and levels.get(N) as the next.
     * read never sets it, so it starts at 0 from the constructor.
     */
    public ObfuscatedInt levelCounter;
    public Array<HeroLevel> levels;
    
    /**
     * Divides computeUpgradeCost by the current level's cooldown and truncates to long. For
     * example, an upgrade cost of 300 with a cooldown of 1.5 gives 200. Returns 0 while
     * levelCounter is 0.
     */
    public long getFeedCost() {
    	if(!this.hasLevels()) return 0L;
    	float cooldown = this.getCurrentLevel().cooldown;
    	return (long)(this.computeUpgradeCost() / cooldown); 
    }
    
    public HeroConfig() {
    	this.levelCounter = new ObfuscatedInt(0);
        this.levels = new Array<HeroLevel>();
    }
    
    /**
     * Read from level_trigger_120 and level_trigger_180. No method in this class uses them.
     */
    public int levelTrigger120;
    public int levelTrigger180;

    /** Only a hero with a summon cost (summon_cost_coef) can be summoned in battle. */
    public boolean isSummonable() {
        return this.summonCostCoef > 0.0F;
    }
    
    /**
     * getFeedCost and getIncomePerTick return 0 when this is false.
     */
    public boolean hasLevels() {
        return this.levelCounter.getValue() > 0;
    }
    
    /**
     * Multiplies the next level's hitPoints by the sum of the battle HP bonus, the pet plus HP +
     * 1, the artifact HP, the dragon HP and the gem HP. For example, hitPoints 1000 with pet plus
     * HP 0.5 and every other bonus 0 gives 1000 × 1.5 = 1500. Returns 0 before any service lookup
     * when there is no next level.
     */
    public long computeSkillCost() {
    	HeroLevel nextLevel = getNextLevel();
    	if(nextLevel == null) return 0L;
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(monsterId);
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
    	BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
    	SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
    	GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
    	return (long)((nextLevel.hitPoints) * (
			battleState.hpBonus + 
			(stats.hp + 1.0f + artifactStats.petHpAdded) + resolver.dragonHp + gemPowerState.hp));
    }
   
    /**
     * Multiplies the next level's duration by the damage multiplier (pet damage + 1 + artifact +
     * dragon + gem), then divides by the next level's cooldown. For example, duration 200,
     * multiplier 1.2 and cooldown 2 give 240 / 2 = 120. The services are looked up before the null
     * check, so that work happens even when the result is 0.
     */
    public long getIncomePerTick() {
    	if(!this.hasLevels()) return 0L;
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(monsterId);
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
    	HeroLevel nextLevel = getNextLevel();
    	SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
    	GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
    	if(nextLevel == null) {
    		return 0L;
    	}
    	return (long)((nextLevel.duration) * (
			(stats.damage + 1.0f + artifactStats.petDmgAdded + resolver.dragonDmg + gemPowerState.damage)
    	) / nextLevel.cooldown);    	
    }
    
    /**
     * Uses the same damage multiplier as getDamage, but applies it to the current level slot's
     * duration and does not divide by cooldown. getFeedCost divides this value by cooldown.
     */
    public long computeUpgradeCost() {
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(monsterId);
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        // Math.max keeps the index at 0 when levelCounter is 0, so the first level is read instead
        // of index -1.
        HeroLevel nextLevel = this.levels.get(Math.max(0, this.levelCounter.getValue()-1));
        SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
        GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
        return (long)((nextLevel.duration) * 
            (
        		stats.damage + 1.0f + artifactStats.petDmgAdded + resolver.dragonDmg + gemPowerState.damage));
    }
    
    /**
     * Multiplies the current level slot's hitPoints by the same HP bonus sum as computeSkillCost.
     * It uses the clamped current index instead of the next level, so a counter of 0 reads
     * levels[0].
     */
    public long computeEvolveCost() {
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(monsterId);
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
    	HeroLevel nextLevel = this.levels.get(Math.max(0, this.levelCounter.getValue() - 1));
    	BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
    	SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
    	GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
    	return (long)((nextLevel.hitPoints) * (
            stats.hp + 1.0f + artifactStats.petHpAdded + battleState.hpBonus + gemPowerState.hp + resolver.dragonHp));
    }
    
    /**
     * Adds the current level's critChance to the artifact, pet plus and gem crit-chance bonuses.
     * The parts are added, not multiplied, so 0.05 + 0.02 + 0.03 + 0 gives 0.10.
     */
    public float getAttackPower() {
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(monsterId);
    	HeroLevel nextLevel = this.levels.get(Math.max(0, this.levelCounter.getValue() - 1));
    	GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
    	return nextLevel.critChance + artifactStats.petCriChanceAdded + stats.criticalChance + gemPowerState.criChance;
    }
    
    /**
     * Same formula as computeUpgradeCost but applied to the next level. Returns 0 at the last
     * level or while the counter is 0.
     */
    public long getDamage() {
    	HeroLevel nextLevel = this.getNextLevel();
    	if(nextLevel == null) {
    		return 0L;
    	}
    	PetAbilityPlus stats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class).getPlusStats(this.monsterId);
    	ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
    	SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
    	GemPowerState gemPowerState = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getPower(monsterId);
    	return  (long)((nextLevel.duration) * 
    		(
    			stats.damage + 1.0f + artifactStats.petDmgAdded + resolver.dragonDmg + gemPowerState.damage));
    	    	
    }
    
    /**
     * Counter 3 returns levels.get(2). A counter of 0 or one above levels.size returns null.
     */
    public HeroLevel getCurrentLevel() {
        final int value = this.levelCounter.getValue();
        if (value == 0 || value > this.levels.size) {
            return null;
        }
        return this.levels.get(value - 1);
    }
    
    /**
     * Counter N returns levels.get(N). It returns null when N is 0 or N is at least levels.size,
     * so the last level has no next level.
     */
    public HeroLevel getNextLevel() {
        final int value = this.levelCounter.getValue();
        if (value != 0 && value < this.levels.size) {
            return this.levels.get(value);
        }
        return null;
    }
    
    /**
     * Sets the counter with no bounds check. A value above levels.size makes getCurrentLevel
     * return null.
     */
    public void setLevel(int level) {
    	this.levelCounter.setValue(level);
    }
    
	/**
	 * Advances only when getNextLevel is non-null, so the counter never passes levels.size and
	 * stays at 0 if it starts there.
	 */
	public boolean levelUp() {
        if (this.getNextLevel() != null) {
            this.levelCounter.increment(1);
            // Fires only at the exact step onto 50. A counter moved past 50 with setLevel never
            // triggers this StatTracker call.
            if(this.levelCounter.getValue() == 50) {
            	ServiceLocator.getInjector().getInstance(StatTracker.class).increment(5, 1L);
            }
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_levelup_dragon.mp3");
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
            return true;
        }
        return false;
	}
	
	public void write(final Json kson) {
		
	}
	
	/**
	 * Fills the type fields from one JSON record. attack, skill_ids, skill_chances and
	 * talent_elements are JSON arrays stored as strings, so each is parsed a second time with
	 * fromJson. levels and levelCounter are left untouched.
	 */
	public void read(final Json combatantProto, final JsonValue input) {
		monsterId = input.getInt("id");
		type = input.getInt("type");
		hatchTime = input.getInt("hatch");
		energy = input.getFloat("energy");
	    talentSkill = input.getInt("talent_skill");
	    name = input.getString("name");
	    move = input.getString("move");
	    egg = input.getString("egg");
	    criticalHit = input.getString("critical_hit");
	    idleAnimation = input.getString("idle");
		starLevel = input.getInt("star_level");
		heroBullet = input.getInt("hero_bullet");
		bulletChance = input.getInt("bullet_chance");
		unlockPrestige = input.getInt("unlock_prestige");
		postAttack = input.getBoolean("post_attack");
		attacks = new Array<String>((String[])combatantProto.fromJson((Class)String[].class, input.getString("attack")));
		sfxDead = UiUtils.decode(input.getString("sfx_dead"));
		sfxAttack = UiUtils.decode(input.getString("sfx_attack"));
		contractName = input.getString("contract_name");
		contractIcon = input.getString("contract_icon");
		behavior = input.getInt("behavior");
		skillIds = (int[])combatantProto.fromJson((Class)int[].class, input.getString("skill_ids"));
		skillChances = (int[])combatantProto.fromJson((Class)int[].class, input.getString("skill_chances"));
		talentElements = new IntArray((int[])combatantProto.fromJson((Class)int[].class, input.getString("talent_elements")));
		summonCostCoef = input.getFloat("summon_cost_coef");
		levelTrigger120 = input.getInt("level_trigger_120");
		levelTrigger180 = input.getInt("level_trigger_180");
	}
}
