/*
 * Orders MonsterPhase objects by ascending phase, returning -1, 0 or 1. Any other argument type
 * throws ClassCastException.
 */
package com.game.data;

import java.util.Comparator;

class MonsterSpawnComparator implements Comparator {

	public int compareOrder(MonsterPhase o1, MonsterPhase o2) {
		return o1.phase > o2.phase ? 1 : o1.phase < o2.phase ? -1 : 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((MonsterPhase) o1, (MonsterPhase) o2);
	}

}
