/*
 * Holds a shake intensity and a mode number. Both are zero by default and after reset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Shake parameters. */
public class ShakeMotion extends Component implements Pool.Poolable {
    public float intensity;
    public int mode;

    @Override
    public void reset() {
        intensity = 0;
        mode = 0;
    }
}
