/*
 * Maps six slot keys to fixed pixel positions in the panel; OrbLinesGroup reads them as line end
 * points.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

class OrbPositionMap extends IntMap<Vector2> {
    final OrbSkillPanel panel;

    OrbPositionMap(OrbSkillPanel panel) {
        this.panel = panel;
        // Keys 1 and 6 sit at the two ends, 3 and 2 form the upper pair, and 4 and 5 form the
        // lower pair.
        this.put(1, new Vector2(184.0F, 228.0F));
        this.put(3, new Vector2(399.0F, 334.0F));
        this.put(4, new Vector2(399.0F, 108.0F));
        this.put(2, new Vector2(714.0F, 334.0F));
        this.put(5, new Vector2(714.0F, 108.0F));
        this.put(6, new Vector2(934.0F, 228.0F));
    }
}
