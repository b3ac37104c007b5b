package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.ecs.Resettable;
import com.privodex.game.effect.Effect;

/** Effects running on an entity. */
public class MotionList extends Component implements Resettable {
    public final Array<Effect> effects = new Array<Effect>();

    public Array<Effect> items() {
        return effects;
    }

    @Override
    public void reset() {
        effects.clear();
    }
}
