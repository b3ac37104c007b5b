package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Drop offset of a falling item. */
public class ComponentDrop extends Component implements Pool.Poolable {
    public float offsetY;

    @Override
    public void reset() {
        offsetY = 0;
    }
}
