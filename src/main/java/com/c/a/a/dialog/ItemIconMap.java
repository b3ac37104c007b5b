/*
 * Fixed table from slot index to trigger id: keys 1 to 11 each map to one of 301 to 311, not in
 * key order.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.IntIntMap;

class ItemIconMap extends IntIntMap {
	final GoldenVestigeDialog owner;
	
	ItemIconMap(GoldenVestigeDialog owner) {
		this.owner = owner;
		
		put(1, 301);
		put(3, 302);
		put(2, 303);
		put(6, 304);
		put(5, 305);
		put(7, 306);
		put(8, 307);
		put(9, 308);
		put(4, 309);
		put(10, 310);
		put(11, 311);
	}
}
