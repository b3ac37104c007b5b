/*
 * Registers twelve ids from the 401 to 416 range in a WeightedPool, each paired with the same
 * value 2, in a fixed non-numeric order.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class EliteDropTable extends WeightedPool {
    EliteDropTable() {
        this.addItem(403, 2);
        this.addItem(404, 2);
        this.addItem(405, 2);
        this.addItem(401, 2);
        this.addItem(406, 2);
        this.addItem(402, 2);
        this.addItem(407, 2);
        this.addItem(410, 2);
        this.addItem(408, 2);
        this.addItem(409, 2);
        this.addItem(415, 2);
        this.addItem(416, 2);
    }
}
