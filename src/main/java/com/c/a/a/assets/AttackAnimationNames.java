/*
 * Fills a libGDX Array with three attack animation names, "attack1" entered twice.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.Array;

class AttackAnimationNames extends Array<String> {
    AttackAnimationNames() {
        this.add("attack1");
        this.add("attack1");
        this.add("attack2");
    }
}
