package com.game.client.core.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** Marks an animated entity. */
public class EntityAnimated extends Component implements Resettable {


    @Override
    public void reset() {

    }
}
