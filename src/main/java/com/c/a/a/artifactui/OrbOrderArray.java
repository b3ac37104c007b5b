/*
 * Fixed display order of the six slot keys, matching the keys placed in OrbPositionMap.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.utils.IntArray;

class OrbOrderArray extends IntArray {
    final OrbSkillPanel panel;

    OrbOrderArray(OrbSkillPanel panel) {
        this.panel = panel;
        this.addAll(new int[]{1, 3, 4, 2, 5, 6});
    }
}
