package com.game.data;

import java.util.Comparator;

/**
 * Raw Comparator that casts both arguments to HeroLevel. Any other type throws ClassCastException.
 */
class EntryOrderComparator implements Comparator {
	public int compareEntries(HeroLevel arg0, HeroLevel arg1) {
		// Orders by ascending level, and equal levels compare as 0.
		return (arg0.level > arg1.level) ? 1 : ((arg0.level < arg1.level) ? -1 : 0);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntries((HeroLevel) arg0, (HeroLevel) arg1);
	}
}
