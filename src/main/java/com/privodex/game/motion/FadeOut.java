/*
 * Holds how long an entity's fade-out lasts. The duration is zero by default and after reset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Fade-out time of an entity. */
public class FadeOut extends Component implements Pool.Poolable {
    public float duration;

    @Override
    public void reset() {
        duration = 0;
    }
}
