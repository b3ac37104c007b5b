package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Speed factor for an entity's animations. */
public class TimeScale extends Component implements Pool.Poolable {
    public float scale = 1;

    @Override
    public void reset() {
        scale = 1;
    }
}
