/*
 * Orders ChapterWave rows by wave number, then by tick within the same wave, returning -1, 0 or 1;
 * ChapterWaveTable sorts with it.
 */
package com.game.data;

import java.util.Comparator;

class WaveOrderComparator implements Comparator {
	public WaveOrderComparator() {
	}

	public int compareWaves(ChapterWave l, ChapterWave r) {
		int result = -1;
		// For example, two rows in wave 2 with ticks 1.5 and 0.5 compare as 1.
		if (l.wave >= r.wave) {
			if (l.wave > r.wave) {
				result = 1;
			} else {
				if (l.tick > r.tick) {
					result = 1;
				} else if (l.tick < r.tick) {
					result = -1;
				} else {
					result = 0;
				}
			}
		}
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareWaves((ChapterWave) o1, (ChapterWave) o2);
	}
}
