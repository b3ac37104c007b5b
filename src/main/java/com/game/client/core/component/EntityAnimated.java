/*
 * A pooled marker component with no data, so reset has nothing to clear.
 */
package com.game.client.core.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Marks an animated entity. */
public class EntityAnimated extends Component implements Pool.Poolable {


    @Override
    public void reset() {

    }
}
