package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Seconds until the entity is removed. */
public class Lifetime extends Component implements Pool.Poolable {
    public float seconds;

    @Override
    public void reset() {
        seconds = 0;
    }
}
