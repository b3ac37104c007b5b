/*
 * Maps each sprite definition to the buff effect entity shown for it. Attaching to a definition
 * already present replaces the stored entity without returning the old one. detach returns the
 * removed entity, or null when the definition is absent, and reset empties the map for pooling.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.data.SpriteDef;

/** Buff effect entities on an entity, one per sprite definition. */
public class BuffComponent extends Component implements Pool.Poolable {
    public final ObjectMap<SpriteDef,Entity> effects = new ObjectMap<SpriteDef, Entity>();

    public void attach(SpriteDef def, Entity effect) {
        effects.put(def, effect);
    }

    public Entity detach(SpriteDef def) {
        return effects.remove(def);
    }

    public boolean has(SpriteDef def) {
        return effects.containsKey(def);
    }

    @Override
    public void reset() {
        effects.clear();
    }
}
