package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Seconds left on a countdown. */
public class ComponentCountdown extends Component implements Resettable {
    public float remaining;

    @Override
    public void reset() {
        remaining = 0;
    }
}
