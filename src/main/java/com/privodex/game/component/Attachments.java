package com.privodex.game.component;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.ecs.Resettable;

/** Entities attached to this one (effects that follow it). */
public class Attachments extends Component implements Resettable {
    public final Array<Entity> entities = new Array<Entity>();

    public void attach(Entity e) {
        if (!entities.contains(e, true)) {
            entities.add(e);
        }
    }

    public void detach(Entity e) {
        entities.removeValue(e, true);
    }

    @Override
    public void reset() {
        entities.clear();
    }
}
