package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.ecs.Resettable;
import com.privodex.game.data.SpriteDef;

/** Status sprites on an entity, one per sprite definition. */
public class StatusSet extends Component implements Resettable {
    public final ObjectMap<SpriteDef,Entity> entries = new ObjectMap<SpriteDef, Entity>();

    public void add(SpriteDef def, Entity sprite) {
        entries.put(def, sprite);
    }

    public boolean contains(SpriteDef def) {
        return entries.containsKey(def);
    }

    public Entity get(SpriteDef def) {
        return entries.get(def);
    }

    public Entity remove(SpriteDef def) {
        return entries.remove(def);
    }

    @Override
    public void reset() {
        entries.clear();
    }
}
