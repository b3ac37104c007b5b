package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** A scale factor. */
public class Scale extends Component implements Resettable {
    public float amount;
    public float value = 1;

    @Override
    public void reset() {
        amount = 0;
        value = 1;
    }
}
