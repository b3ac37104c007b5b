/*
 * Two offset values on an entity, both zeroed by reset() so a pooled instance starts with no
 * offset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Per-frame offset velocity. */
public class ComponentOffset extends Component implements Pool.Poolable {
    public float offsetX;
    public float offsetY;

    @Override
    public void reset() {
        offsetX = 0;
        offsetY = 0;
    }
}
