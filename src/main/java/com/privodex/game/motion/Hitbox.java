package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A touch area owned by something on a lane. */
public class Hitbox extends Component implements Pool.Poolable {
    public Object owner;
    public int lane;

    @Override
    public void reset() {
        owner = null;
        lane = 0;
    }
}
