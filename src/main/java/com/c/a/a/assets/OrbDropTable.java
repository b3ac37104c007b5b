/*
 * Registers four ids in a WeightedPool with the values 100, 50, 30 and 5.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class OrbDropTable extends WeightedPool {
    OrbDropTable() {
        this.addItem(4, 100);
        this.addItem(2, 50);
        this.addItem(3, 30);
        this.addItem(1, 5);
    }
}
