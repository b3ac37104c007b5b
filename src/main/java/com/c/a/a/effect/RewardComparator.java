/*
 * Sorts reward waves by ascending tick so generateRewards can put its output into time order. Any
 * argument that is not a ChapterWave fails the cast in compare.
 */
package com.c.a.a.effect;

import com.game.data.ChapterWave;

import java.util.Comparator;

class RewardComparator implements Comparator{
	final RewardGenerator generator;

	RewardComparator(RewardGenerator generator){
		this.generator=generator;
	}

	public int compareByDamage(ChapterWave o1,ChapterWave o2){
		return o1.tick>o2.tick?1:o1.tick<o2.tick?-1:0;
	}

	@Override
	public int compare(Object o1,Object o2){
		return compareByDamage((ChapterWave)o1,(ChapterWave)o2);
	}
}
