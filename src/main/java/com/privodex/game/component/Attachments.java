package com.privodex.game.component;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Entities attached to this one (effects that follow it). The component an entity carries is a
 * {@link com.privodex.game.motion.ComponentStack}, which StackLayoutSystem lays out in a row above
 * the entity.
 */
public class Attachments extends Component implements Pool.Poolable {
    public final Array<Entity> entries = new Array<Entity>();

    public void attach(Entity e) {
        if (!entries.contains(e, true)) {
            entries.add(e);
        }
    }

    public void detach(Entity e) {
        entries.removeValue(e, true);
    }

    @Override
    public void reset() {
        entries.clear();
    }
}
