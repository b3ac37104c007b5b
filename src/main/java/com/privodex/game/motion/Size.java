package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Touch size. */
public class Size extends Component implements Resettable {
    public float width;
    public float height;

    @Override
    public void reset() {
        width = 0;
        height = 0;
    }
}
