package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Per-frame offset velocity. */
public class ComponentOffset extends Component implements Resettable {
    public float offsetX;
    public float offsetY;

    @Override
    public void reset() {
        offsetX = 0;
        offsetY = 0;
    }
}
