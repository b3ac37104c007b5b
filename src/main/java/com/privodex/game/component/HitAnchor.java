package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** Height above the position where hits show. */
public class HitAnchor extends Component implements Resettable {
    public float yOffset;

    @Override
    public void reset() {
        yOffset = 0;
    }
}
