/*
 * An ordered list of effect entities. add does not check for duplicates, so one entity can appear
 * twice; remove takes out only the first identical reference and reports whether it found one.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** A group of effect entities. */
public class SpriteGroup extends Component implements Pool.Poolable {
    public final Array<Entity> entities = new Array<Entity>();

    public void add(Entity e) {
        entities.add(e);
    }

    public boolean remove(Entity e) {
        return entities.removeValue(e, true);
    }

    @Override
    public void reset() {
        entities.clear();
    }
}
