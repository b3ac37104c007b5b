package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Counts up to max, one step per interval. */
public class Counter extends Component implements Resettable {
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
