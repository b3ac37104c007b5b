/*
 * Holds a trail's width, height, looping flag, mode and started flag. start only raises the flag,
 * and reset lowers it again.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A trail left behind a moving sprite. */
public class TrailComponent extends Component implements Pool.Poolable {
    public float width;
    public float height;
    public boolean looping;
    public int mode;
    public boolean started;

    public void start() {
        // Nothing else is set up here. Calling it again leaves the flag raised.
        started = true;
    }

    @Override
    public void reset() {
        width = 0;
        height = 0;
        looping = false;
        mode = 0;
        started = false;
    }
}
