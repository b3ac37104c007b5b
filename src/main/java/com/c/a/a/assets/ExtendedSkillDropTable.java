/*
 * Registers ids 1 through 12 in a WeightedPool, each paired with 2; it repeats SkillDropTable's
 * nine entries in the same order, then adds 10, 11 and 12.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class ExtendedSkillDropTable extends WeightedPool {
    ExtendedSkillDropTable() {
        this.addItem(1, 2);
        this.addItem(3, 2);
        this.addItem(2, 2);
        this.addItem(6, 2);
        this.addItem(5, 2);
        this.addItem(7, 2);
        this.addItem(9, 2);
        this.addItem(8, 2);
        this.addItem(4, 2);
        this.addItem(10, 2);
        this.addItem(11, 2);
        this.addItem(12, 2);
    }
}
