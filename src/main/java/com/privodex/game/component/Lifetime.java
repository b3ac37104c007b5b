package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** Seconds until the entity is removed. */
public class Lifetime extends Component implements Resettable {
    public float seconds;

    @Override
    public void reset() {
        seconds = 0;
    }
}
