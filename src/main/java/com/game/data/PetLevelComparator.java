/*
 * Orders PetLevel objects by ascending level, returning -1, 0 or 1. PetLevelTable sorts its rows
 * with it.
 */
package com.game.data;

import java.util.Comparator;

class PetLevelComparator implements Comparator {

	public int compareLevel(PetLevel o1, PetLevel o2) {
		return o1.level > o2.level ? 1 : o1.level < o2.level ? -1 : 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareLevel((PetLevel) o1, (PetLevel) o2);
	}

}
