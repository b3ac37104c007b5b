/*
 * Registers ids 1, 2 and 3 with the values 25, 50 and 25, which sum to 100.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class StarterDropTable extends WeightedPool {
    StarterDropTable() {
        this.addItem(1, 25);
        this.addItem(2, 50);
        this.addItem(3, 25);
    }
}
