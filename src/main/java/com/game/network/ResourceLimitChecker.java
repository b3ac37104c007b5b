/*
 * Flags save data whose diamond figures are out of bounds: negative spending, totals above fixed
 * caps, or high totals with gameTime under 20000.
 */
package com.game.network;

import com.c.a.a.battle.SaveData;

public class ResourceLimitChecker {

	public static boolean isOutOfRange(SaveData s) {
		long diamondSpent = s.getDiamondSpend();
		float seconds = (float) s.gameTime;
		if (diamondSpent < 0)
			return true;
		// For example, 90000 spent at gameTime 15000 is flagged; at 25000 it passes unless
		// spending exceeds 150000.
		if (diamondSpent > 80000 && seconds < 20000)
			return true;
		if (diamondSpent > 150000)
			return true;

		long diamond = s.getDiamond();
		if (diamond > 60000 && seconds < 20000)
			return true;
		if (diamond > 100000)
			return true;
		return false;
	}
}
