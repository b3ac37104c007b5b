package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Fade-out time of an entity. */
public class FadeOut extends Component implements Resettable {
    public float duration;

    @Override
    public void reset() {
        duration = 0;
    }
}
