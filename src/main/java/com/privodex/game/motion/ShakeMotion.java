package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Shake parameters. */
public class ShakeMotion extends Component implements Resettable {
    public float intensity;
    public int mode;

    @Override
    public void reset() {
        intensity = 0;
        mode = 0;
    }
}
