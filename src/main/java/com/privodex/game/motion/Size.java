/*
 * Holds a width and a height. Both are zero by default and after reset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Touch size. */
public class Size extends Component implements Pool.Poolable {
    public float width;
    public float height;

    @Override
    public void reset() {
        width = 0;
        height = 0;
    }
}
