package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Speed factor for an entity's animations. */
public class TimeScale extends Component implements Resettable {
    public float scale = 1;

    @Override
    public void reset() {
        scale = 1;
    }
}
