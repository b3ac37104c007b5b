/*
 * Registers eleven ids in a WeightedPool through addItem: four at 100, ids 101 to 106 falling from
 * 30 to 20, and 201 at 5.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class BossDropTable extends WeightedPool {
    BossDropTable() {
        this.addItem(7, 100);
        this.addItem(4, 100);
        this.addItem(6, 100);
        this.addItem(8, 100);
        this.addItem(101, 30);
        this.addItem(102, 28);
        this.addItem(103, 26);
        this.addItem(104, 24);
        this.addItem(105, 22);
        this.addItem(106, 20);
        this.addItem(201, 5);
    }
}
