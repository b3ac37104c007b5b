/*
 * Pooled spawn settings. reset zeroes the numbers and sets targets to null, so a reused instance
 * keeps no object from an earlier spawn.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Spawns entities at an interval. */
public class SpawnTimer extends Component implements Pool.Poolable {
    public int count;
    public float duration;
    public float interval;
    public Object targets;
    public int total;
    public int type;
    public float x;
    public float y;

    @Override
    public void reset() {
        count = 0;
        duration = 0;
        interval = 0;
        targets = null;
        total = 0;
        type = 0;
        x = 0;
        y = 0;
    }
}
