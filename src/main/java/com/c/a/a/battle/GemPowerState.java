/*
 * Holds the bonus values one wearer, identified by playerId, gets from one gem. apply resets the
 * state, then for each attribute takes its stored level plus the levels its exp reaches,
 * multiplies by the config levelStep and writes the scaled result into the field chosen by
 * attribute id. A type 4 attribute that affects this wearer boosts all other attributes. For
 * wearers other than the hero at 0, step counts met unlock conditions.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.ServiceLocator;
import com.game.data.ForgeLevel;

public class GemPowerState {

	public float damage;
	public float hp;

	public float criDmg;
	public float criChance;

	public float talentArea;
	public float talentDuration;
	public float talentFrequency;
	public float talentDmg;
	public float talentBuff;

	public float heroCure;
	public float heroCopyDmg;
	public float heroBubbleProtect;
	public float heroChainLightingDmg;
	public float heroDmgBoostMaxAdded;
	public float heroFireworldCount;
	public float heroShieldRate;
	public float heroHaste;
	public float talentProcRate;
	public float talentRange;

	public float dragonBilly;
	public float dragonWatson;
	public float dragonThunder;
	public float dragonRock;
	public float dragonLinsey;
	public float dragonFenly;
	public float dragonIcy;
	public float dragonBarlong;
	public float dragonTigrex;
	public float dragonGolden;

	public int step;

	public int playerId;

	public GemPowerState(int id) {
		playerId = id;
	}

	/**
	 * Each id overwrites its field; most ids up to 19 divide by 100, id 6 by 10, id 12 by 300,
	 * while id 15 and ids 20 to 29 keep the raw value; other ids are ignored. A value of 250 for
	 * id 1 sets damage to 2.5.
	 */
	private void applyAttr(GemAttribute attr, float value) {
		switch (attr.attrId) {
			case 1:
				damage = value/100f;
				break;
			case 2:
				hp = value/100f;
				break;
			case 3:
				criDmg = value/100f;
				break;
			case 4:
				criChance = value/100f;
				break;
			case 5:
				talentArea= value/100f;
				break;
			case 6:
				talentDuration= value/10f;
				break;
			case 7:
				talentFrequency= value/100f;
				break;
			case 8:
				talentDmg= value/100f;
				break;
			case 9:
				talentBuff= value/100f;
				break;
			case 10:
				heroCure= value/100f;
				break;
			case 11:
				heroCopyDmg= value/100f;
				break;
			case 12:
				heroBubbleProtect= value/300f;
				break;
			case 13:
				heroChainLightingDmg= value/100f;
				break;
			case 14:
				heroDmgBoostMaxAdded= value/100f;
				break;
			case 15:
				heroFireworldCount= value;
				break;
			case 16:
				heroShieldRate= value/100f;
				break;
			case 17:
				heroHaste= value/100f;
				break;
			case 18:
				talentRange = value/100f;
				break;
			case 19:
				talentProcRate= value/100f;
				break;
			case 20:
				dragonBilly = value;
				break;
			case 21:
				dragonWatson = value;
				break;
			case 22:
				dragonThunder = value;
				break;
			case 23:
				dragonRock = value;
				break;
			case 24:
				dragonLinsey= value;
				break;
			case 25:
				dragonFenly = value;
				break;
			case 26:
				dragonIcy = value;
				break;
			case 27:
				dragonBarlong = value;
				break;
			case 28:
				dragonTigrex = value;
				break;
			case 29:
				dragonGolden = value;
				break;
		}
	}

	/**
	 * Returns levels times levelStep for the first type 4 attribute that lists this wearer, else
	 * 0; 3 levels at a levelStep of 0.1 give 0.3.
	 */
	private float getTalentRatio(GemInfo gem) {
		GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
		BattleSimulator sim = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
		for (int i=0; i<gem.attrs.size; i++) {
			GemAttribute attr = gem.attrs.get(i);
			ForgeLevel forge = gameData.gemAttributes.get(attr.attrId);
			if (forge.type==4) {
				if (forge.effectPlayers.contains(playerId)) {
					return (attr.level + sim.getLevelCount(attr.exp, attr.attrId)) * forge.levelStep;
				}
			}
		}
		return 0;
	}

	/**
	 * Zeros every bonus and step; playerId is kept.
	 */
	public void reset() {

		damage = 0;
		hp = 0;

		criDmg = 0;
		criChance = 0;

		talentArea = 0;
		talentDuration = 0;
		talentFrequency = 0;
		talentDmg = 0;
		talentBuff = 0;

		heroCure = 0;
		heroCopyDmg = 0;
		heroBubbleProtect = 0;
		heroChainLightingDmg = 0;
		heroDmgBoostMaxAdded = 0;
		heroFireworldCount = 0;
		heroShieldRate = 0;
		heroHaste = 0;
		talentProcRate =0;
		talentRange =0;

		dragonBilly = 0;
		dragonWatson = 0;
		dragonThunder = 0;
		dragonRock = 0;
		dragonLinsey = 0;
		dragonFenly = 0;
		dragonIcy = 0;
		dragonBarlong = 0;
		dragonTigrex = 0;
		dragonGolden =0;

		step =0;
	}

	public void apply(GemInfo gem) {
		reset();
		GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
		BattleSimulator sim = ServiceLocator.getInjector().getInstance(BattleSimulator.class);

		// In a foreign land apply returns right after the reset, so every bonus reads zero.
		if (gameData.player.inForeignLand) return;

		float ratio = getTalentRatio(gem);


		for (int i=0; i<gem.attrs.size; i++) {
			GemAttribute a = gem.attrs.get(i);
			ForgeLevel forge = gameData.gemAttributes.get(a.attrId);
			int lv= a.level + sim.getLevelCount(a.exp, a.attrId);

			// With levelStep 2, level 5 and ratio 0.3 the value is 2 * 5 * 1.3 = 13, so id 1 sets
			// damage to 0.13; type 4 attributes themselves are not boosted.
			if (ratio>0 && forge.type!=4) {
				applyAttr(a, forge.levelStep*lv*(1+ratio));
			} else {
				applyAttr(a, forge.levelStep*lv);
			}
		}

		// step ends between 0 and 2: one for canUnlock and one for the first type 2 attribute that
		// lists this wearer; the hero's step stays 0.
		if (playerId!=0) {
			boolean canUnlock = sim.canUnlock(gem, playerId);

			if (canUnlock) step++;

			for (int i=0; i<gem.attrs.size; i++) {
				GemAttribute a = gem.attrs.get(i);
				ForgeLevel forge = gameData.gemAttributes.get(a.attrId);
				if (forge.type==2 && forge.effectPlayers.contains(playerId)) {
					step++;
					break;
				}
			}
		}

	}

	@Override
	public String toString() {
		return "GemPowerState [playerId=" + playerId + ", damage=" + damage + ", hp=" + hp + ", criDmg=" + criDmg
				+ ", criChance=" + criChance + ", talentArea=" + talentArea + ", talentDuration=" + talentDuration
				+ ", talentFrequency=" + talentFrequency + ", talentDmg=" + talentDmg + ", talentBuff=" + talentBuff
				+ ", heroCure=" + heroCure + ", heroCopyDmg=" + heroCopyDmg + ", heroBubbleProtect="
				+ heroBubbleProtect + ", heroChainLightingDmg=" + heroChainLightingDmg + ", heroDmgBoostMaxAdded="
				+ heroDmgBoostMaxAdded + ", heroFireworldCount=" + heroFireworldCount + ", dragonBilly=" + dragonBilly
				+ ", dragonWatson=" + dragonWatson + ", dragonThunder=" + dragonThunder + ", dragonRock=" + dragonRock
				+ ", dragonLinsey=" + dragonLinsey + ", dragonFenly=" + dragonFenly + ", dragonIcy=" + dragonIcy
				+ ", dragonBarlong=" + dragonBarlong + ", dragonTigrex=" + dragonTigrex + ", dragonGolden="
				+ dragonGolden + ", step=" + step + "]";
	}
}
