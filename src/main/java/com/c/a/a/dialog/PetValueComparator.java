/*
 * Orders pets by feed cost from highest to lowest for PetListDialog. Comparing explicitly, instead
 * of subtracting, avoids overflow on large long values.
 */
package com.c.a.a.dialog;

import java.util.Comparator;
import com.game.data.HeroConfig;

class PetValueComparator implements Comparator<HeroConfig> {
	PetValueComparator(PetListDialog petListDialog) {
		list = petListDialog;
	}

	public int compareValue(HeroConfig first, HeroConfig second) {
		long x = first.getFeedCost();
		long y = second.getFeedCost();
		return (x > y) ? -1 : ((x < y) ? 1 : 0);
	}

	final PetListDialog list;

	@Override
	public int compare(HeroConfig o1, HeroConfig o2) {
		return compareValue(o1, o2);
	}
}
