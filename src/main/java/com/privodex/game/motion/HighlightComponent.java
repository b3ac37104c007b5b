package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Whether an entity is highlighted. */
public class HighlightComponent extends Component implements Resettable {
    public boolean highlighted;

    @Override
    public void reset() {
        highlighted = false;
    }
}
