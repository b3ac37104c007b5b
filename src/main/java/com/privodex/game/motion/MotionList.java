/*
 * Holds the Effect objects running on an entity. reset empties the list.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.effect.Effect;

/** Effects running on an entity. */
public class MotionList extends Component implements Pool.Poolable {
    public final Array<Effect> effects = new Array<Effect>();

    public Array<Effect> items() {
        // Returns the live array rather than a copy, so any change made by the caller changes this
        // component.
        return effects;
    }

    @Override
    public void reset() {
        effects.clear();
    }
}
