/*
 * Registers ids 1 through 9 in a WeightedPool, each paired with 2, in the same order as
 * ExtendedSkillDropTable's first nine.
 */
package com.c.a.a.assets;

import com.privodex.game.security.WeightedPool;

class SkillDropTable extends WeightedPool {
    SkillDropTable() {
        this.addItem(1, 2);
        this.addItem(3, 2);
        this.addItem(2, 2);
        this.addItem(6, 2);
        this.addItem(5, 2);
        this.addItem(7, 2);
        this.addItem(9, 2);
        this.addItem(8, 2);
        this.addItem(4, 2);
    }
}
