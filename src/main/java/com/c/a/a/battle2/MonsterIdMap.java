/*
 * Fixed lookup StageSpawnSystem reads for mission 104 bosses: alien ids 301–311 map to 3101–3111,
 * and absent ids return the caller's default.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.utils.IntIntMap;

class MonsterIdMap extends IntIntMap {

	final StageSpawnSystem owner;

	MonsterIdMap(StageSpawnSystem system) {
		this.owner = system;

		put(301, 3101);
		put(302, 3102);
		put(303, 3103);
		put(304, 3104);
		put(305, 3105);
		put(306, 3106);
		put(307, 3107);
		put(308, 3108);
		put(309, 3109);
		put(310, 3110);
		put(311, 3111);
	}
}
