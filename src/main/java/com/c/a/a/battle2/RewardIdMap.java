/*
 * Fixed lookup StageSpawnSystem reads for mission 100 and 105 bosses, mapping alien ids 11–21 and
 * 1216 to item ids between 2001 and 2012.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.utils.IntIntMap;

class RewardIdMap extends IntIntMap {

	final StageSpawnSystem owner;

	RewardIdMap(StageSpawnSystem system) {
		this.owner = system;

		put(11, 2001);
		put(12, 2003);
		put(13, 2002);
		put(14, 2006);
		put(15, 2005);
		put(16, 2007);
		put(17, 2008);
		put(18, 2009);
		put(19, 2004);
		put(20, 2010);
		put(21, 2011);
		put(1216, 2012);
	}
}
