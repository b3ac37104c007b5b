/*
 * Holds one gem attribute's id, level and experience, and turns experience into level-up signals
 * and a 0 to 1 progress fraction using BattleSimulator thresholds. The next threshold is cached in
 * nextExp, which read and write leave out, so it is zero after loading and is recomputed from exp
 * on first use.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.ServiceLocator;

public class GemAttribute implements Json.Serializable {

	public int attrId;

	public int level;

	public long exp;

	public long nextExp;

	public float getProgress() {
		BattleSimulator sim = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
		if (nextExp==0) {
			nextExp = sim.getLevelForValue(exp, attrId);
		}

		int count = Math.max(0, sim.getLevelCount(exp, attrId)-1);
		long prevExp= sim.getCostAtLevel(count, attrId);

		// Progress is the share of the current step already covered: with prevExp 100, nextExp 300
		// and exp 200 it gives 100 / 200 = 0.5, and exp below prevExp clamps to 0.
		return Math.max(0, exp - prevExp)/(float)(nextExp-prevExp);
	}

	/** return true if level up */
	public boolean addExp(long value) {
		if (nextExp==0) {
			nextExp = ServiceLocator.getInjector().getInstance(BattleSimulator.class).getLevelForValue(exp, attrId);
		}
		exp+=value;
		// Reaching the cached threshold refreshes nextExp from the new total and reports a
		// level-up, but leaves the level field unchanged.
		if (exp>= nextExp) {
			BattleSimulator sim = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
			nextExp = sim.getLevelForValue(exp, attrId);
			return true;
		}
		return false;
	}

	@Override
	public void read(Json json, JsonValue data) {
		attrId = data.getInt("a");
		level = data.getInt("b");
		exp = data.getLong("e");
	}

	@Override
	public void write(Json json) {
		json.writeValue("a", attrId);
		json.writeValue("b", level);
		json.writeValue("e", exp);
	}
}
