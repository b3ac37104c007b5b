/*
 * Flags whether an entity is highlighted. The flag is false by default, and reset sets it back to
 * false.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Whether an entity is highlighted. */
public class HighlightComponent extends Component implements Pool.Poolable {
    public boolean highlighted;

    @Override
    public void reset() {
        highlighted = false;
    }
}
