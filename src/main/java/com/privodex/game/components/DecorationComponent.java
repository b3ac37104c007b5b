/*
 * Holds one decoration entity per sprite definition. add on a definition that is already present
 * overwrites the stored entity, losing the reference to the earlier one. reset empties the map for
 * pooling.
 */
package com.privodex.game.components;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.data.SpriteDef;

/** Decoration entities on an entity, one per sprite definition. */
public class DecorationComponent extends Component implements Pool.Poolable {
    public final ObjectMap<SpriteDef,Entity> decorations = new ObjectMap<SpriteDef, Entity>();

    public void add(SpriteDef def, Entity decoration) {
        decorations.put(def, decoration);
    }

    @Override
    public void reset() {
        decorations.clear();
    }
}
