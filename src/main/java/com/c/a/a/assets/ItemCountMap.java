/*
 * Maps nine int keys to int values; keys 1, 7, 8 and 10 map to 0, and key 9 has no entry, so get
 * returns the caller's default.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.IntIntMap;

class ItemCountMap extends IntIntMap {
    ItemCountMap() {
        this.put(1, 0);
        this.put(2, 3);
        this.put(3, 4);
        this.put(4, 5);
        this.put(5, 8);
        this.put(6, 15);
        this.put(7, 0);
        this.put(8, 0);
        this.put(10, 0);
    }
}
