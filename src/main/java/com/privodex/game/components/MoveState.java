/*
 * Pooled move progress values. reset sets all three to zero, scale included.
 */
package com.privodex.game.components;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Progress of a scripted move. */
public class MoveState extends Component implements Pool.Poolable {
    public float offset;
    public float progress;
    public float scale;

    @Override
    public void reset() {
        offset = 0;
        progress = 0;
        scale = 0;
    }
}
