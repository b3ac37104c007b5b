/*
 * Orders skill groups by ascending index.
 */
package com.game.data;

import java.util.Comparator;

class IndexComparator implements Comparator<SkillGroupInfo> {

	@Override
	public int compare(SkillGroupInfo o1, SkillGroupInfo o2) {
		// It compares rather than subtracts, so extreme values such as Integer.MIN_VALUE and 1
		// cannot overflow.
		return o1.index > o2.index ? 1 : o1.index < o2.index ? -1 : 0;
	}
}
