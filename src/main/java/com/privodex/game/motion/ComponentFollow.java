package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pool;

/** Keeps an entity at an offset from a target. */
public class ComponentFollow extends Component implements Pool.Poolable {
    public Entity target;
    public float offsetX;
    public float offsetY;

    @Override
    public void reset() {
        target = null;
        offsetX = 0;
        offsetY = 0;
    }
}
