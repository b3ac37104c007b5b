package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Counts up to max, one step per interval. */
public class Counter extends Component implements Pool.Poolable {
    public int count;
    public float interval;
    public int max;
    public float timer;

    @Override
    public void reset() {
        count = 0;
        interval = 0;
        max = 0;
        timer = 0;
    }
}
