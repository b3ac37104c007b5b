/*
 * Computes battle multipliers from the player's two land energy levels and from pet 9.
 * applyPetBonuses checks each LandInfo entry against both land levels and fill ratios. It picks a
 * tier index into that entry's parameter arrays and assigns the matching multiplier. The money
 * methods derive moneyMultiplier from pet 9's bulletChance. The public refresh methods pair these
 * with resets: refreshAll clears everything before applying money and land bonuses, refreshMoney
 * redoes only money, and refreshPetsAndFlags redoes only the land-based fields.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntMap;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.game.data.LandInfo;

import java.util.Iterator;

import javax.inject.Singleton;

@Singleton
public class BattleBuffs {
	public float moneyMultiplier;
	public float monsterHpMultiplier;
	public float energyMultiplier;
	public float heroAttackEnergy;
	public float farmMultiplier;
	public float bombMultiplier;
	public float heroCapMultiplier;
	public boolean hasSpecialFlag;

	/**
	 * Resolved once when the singleton is built, so the injector must already provide a
	 * GameProfile at that point.
	 */
	GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);;
	
	private void applyPetBonuses() {
		IntMap<LandInfo> table = profile.battleBuffs.getAll();
		int lvl1 = profile.player.landState.land1.get();
		int val1 = profile.player.landState.energy1.get();
		int cap1 = profile.landEnergy.normalLand.capacity[lvl1].get();
		// Fill ratio of the normal land, e.g. energy 30 of capacity 120 gives 0.25. The float cast
		// keeps integer division from truncating it to 0.
		float point1 = (float)val1/cap1;
		
		int lvl2 = profile.player.landState.land2.get();
		int val2 = profile.player.landState.energy2.get();
		int cap2 = profile.landEnergy.foreignLand.capacity[lvl2].get();
		float point2 = (float)val2/cap2;
		
		Iterator<LandInfo> it = table.values().iterator();
		while (it.hasNext()) {
			LandInfo landInfo = it.next();
			if (landInfo.foreignLevel <= lvl2 && landInfo.normalLevel <= lvl1) {
				// Blends both capacities with integer math, e.g. cap1 100 and cap2 60 give 80 -
				// 40/4 = 70.
				int cap = (cap1 + cap2)/2 - Math.abs(cap1 - cap2)/4;

				landInfo.reserved = 0;
				landInfo.reserved = 0;
				boolean flag = false;
				// The tier becomes the first index whose unlock point exceeds cap, e.g. points
				// {50,100,150} with cap 70 give 1. The tier is written into the shared LandInfo
				// entry itself.
				for (int i = 0; i < landInfo.unlockPoints.length; i++) {
					if (cap < landInfo.unlockPoints[i]) {
						landInfo.reserved = i;
						flag = true;
						break;
					}
				}
				
				if (!flag) {
					// When cap reaches or passes every unlock point, the last tier is used.
					landInfo.reserved = landInfo.unlockPoints.length-1; 
				}

				// The tier is already stored even when the fill ratio thresholds skip the bonus
				// here.
				if (landInfo.normalLand > point1 || landInfo.foreignLand > point2)
					continue;

				// Values are assigned, not added, so a later entry with the same id overwrites an
				// earlier one in IntMap iteration order. Id 1 stores an int parameter into a float
				// field.
				switch (landInfo.id) {
				case 1:
					monsterHpMultiplier = landInfo.paramF1[landInfo.reserved];
					energyMultiplier = landInfo.paramI1[landInfo.reserved];
					break;

				case 2:
					heroAttackEnergy = landInfo.paramF1[landInfo.reserved];
					break;

				case 3:
					farmMultiplier = landInfo.paramF1[landInfo.reserved];
					break;

				case 4:
					bombMultiplier = landInfo.paramF1[landInfo.reserved];
					break;

				case 5:
					heroCapMultiplier = landInfo.paramF1[landInfo.reserved];
					break;

				case 6:
					hasSpecialFlag = true;
					break;

				default:
					break;
				}
			}
		}
	}
	
	private void applyMoneyBonus() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		
		HeroConfig heroConfig = profile.pets.get(9);
		// A slot of 0 is treated as pet 9 not being placed.
		int pos = battleState.slotOf(9);
		if (pos != 0) {
			EpicArtifactStateResolver resolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
			moneyMultiplier = heroConfig.bulletChance / 100f + resolver.barlongExtractAdded;
			if (battleState.activeSlot == 9 && profile.player.enhanced) {
				moneyMultiplier += 0.05f;
			}
		} else if (battleState.activeSlot == 9 && profile.player.enhanced) {
			// This adds to the current value instead of replacing it, so it relies on callers
			// zeroing moneyMultiplier first, as refreshAll and refreshMoney do.
			moneyMultiplier += heroConfig.bulletChance / 100f;
		}
	}

	private void applyMoneyBonusChecked() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		
		HeroConfig heroConfig = profile.pets.get(9);
		// Same rules as applyMoneyBonus, except presence is decided by a battle target lookup
		// instead of a slot.
		if (BattleHelper.findTargetByMonster(heroConfig) != null) {
			EpicArtifactStateResolver resolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
			moneyMultiplier = heroConfig.bulletChance / 100f + resolver.barlongExtractAdded;
			if (battleState.activeSlot == 9 && profile.player.enhanced) {
				moneyMultiplier += 0.05f;
			}
		} else if (battleState.activeSlot == 9 && profile.player.enhanced) {
			moneyMultiplier += heroConfig.bulletChance / 100f;
		}
	}
	
	/**
	 * moneyMultiplier is left alone here; resetMoney clears it separately.
	 */
	private void resetFlags() {
		monsterHpMultiplier = 0;
		energyMultiplier = 0;
		heroAttackEnergy = 0;
		farmMultiplier = 0;
		bombMultiplier = 0;
		heroCapMultiplier = 0;
		hasSpecialFlag = false;
	}
	
	public void refreshAll() {
		// Order matters: the reset must precede applyMoneyBonus so its += starts from 0.
		resetMoney();
		applyMoneyBonus();
		applyPetBonuses();
	}
	
	public void refreshMoney() {
		moneyMultiplier = 0f;
		applyMoneyBonusChecked();
	}

	public void refreshPetsAndFlags() {
		resetFlags();
		applyPetBonuses();
	}
	
	public void resetMoney() {
		moneyMultiplier = 0f;
		
		resetFlags();
	}
}
