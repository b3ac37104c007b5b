/*
 * Rebuilds and caches, per pet id, the list of all ability ids, the list of active ability ids and
 * their summed stat bonuses. An ability is active when its level in the pet's level table is at or
 * below the player's level for that pet. refresh or refreshAll must run before the getters, which
 * return null for a pet never refreshed.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.game.data.CharacterStats;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class PetAbilityManager {
	/**
	 * Holds every non-zero skill id from the pet's level table in table order; duplicates are
	 * kept.
	 */
	IntMap<IntArray> allAbilityIds = new IntMap<>();
	/**
	 * Holds only unlocked skill ids, each at most once.
	 */
	IntMap<IntArray> activeAbilityIds = new IntMap<>();
	IntMap<PetAbilityPlus> plusStats = new IntMap<>();
	
	public void refreshAll() {
		for (HeroConfig config : ServiceLocator.getInjector().getInstance(GameProfile.class).pets.getAll().values()) {
			refresh(config.monsterId);
		}
	}
	
	public void refresh(int petId) {
		GameProfile gm = ServiceLocator.getInjector().getInstance(GameProfile.class);
		HeroConfig pet = gm.pets.get(petId);
		int level = gm.player.getDragonLevel(petId);
		
		// Arrays and bonus objects are cleared in place rather than replaced, so references
		// already returned by getters see the new contents.
		IntArray actives = activeAbilityIds.get(petId);
		if (actives == null) {
			actives = new IntArray();
			activeAbilityIds.put(petId, actives);
		} else {
			actives.clear();
		}
		
		PetAbilityPlus plus = plusStats.get(petId);
		if (plus == null) {
			plus = new PetAbilityPlus();
			plusStats.put(petId, plus);
		} else {
			plus.reset();
		}
		
		IntArray all = allAbilityIds.get(petId);
		if (all == null) {
			all = new IntArray();
			allAbilityIds.put(petId, all);
		} else {
			all.clear();
		}
		
		// Collect every ability of the pet; those unlocked at or below its current level are active
		for (int i = 0, c = pet.levels.size; i < c; i++) {
			HeroLevel hl = pet.levels.get(i);
			// A zero skill id means that level grants no ability.
			if (hl.skillId == 0) continue;
			all.add(hl.skillId);
			if (hl.level <= level) {
				// Keeps a skill listed at several levels from being counted twice in the bonuses
				// below.
				if (!actives.contains(hl.skillId))
					actives.add(hl.skillId);
			}
		}
		
		// Stat values are stored as percentages
		for (int i = 0, c = actives.size; i < c; i++) {
			int skillId = actives.get(i);
			CharacterStats stats = gm.passiveSkills.get(skillId);
			if (stats.hp > 0) {
				plus.hp += stats.hp / 100f;
			}
			if (stats.dmg > 0) {
				plus.damage += stats.dmg / 100f;
			}
			if (stats.criDmg > 0) {
				plus.criticalDamage += stats.criDmg / 100f;
			}
			if (stats.criChance > 0) {
				plus.criticalChance += stats.criChance / 100f;
			}
			if (stats.agility > 0) {
				plus.armor += stats.agility / 100f;
			}
		}
	}
	
	
	/**
	 * Returns null until refresh has run for this pet.
	 */
	public PetAbilityPlus getPlusStats(int petId) {
		return plusStats.get(petId);
	}
	
	public IntArray getAllAbilityIds(int petId) {
		return allAbilityIds.get(petId);
	}
	
	public IntArray getActiveAbilityIds(int petId) {
		return activeAbilityIds.get(petId);
	}
	
	
}
