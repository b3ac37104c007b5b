package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Drop offset of a falling item. */
public class ComponentDrop extends Component implements Resettable {
    public float offsetY;

    @Override
    public void reset() {
        offsetY = 0;
    }
}
