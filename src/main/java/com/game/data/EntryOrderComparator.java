/*
 * Orders HeroLevel entries by ascending level, with equal levels counting as ties; PetTable uses
 * it to sort each pet's levels.
 */
package com.game.data;

import java.util.Comparator;

class EntryOrderComparator implements Comparator {
	public int compareEntries(HeroLevel o1, HeroLevel o2) {
		return (o1.level > o2.level) ? 1 : ((o1.level < o2.level) ? -1 : 0);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((HeroLevel) o1, (HeroLevel) o2);
	}
}
