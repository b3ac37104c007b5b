package com.privodex.game.motion;

import com.artemis.Entity;
import com.privodex.game.component.BuffComponent;
import com.privodex.game.data.SpriteDef;

/**
 * Status and buff sprites on an entity, one per sprite definition. It is the component the
 * factory gives the hero and the units (ResourceRegistry.statusGroup and buffMapper read it).
 */
public class StatusSet extends BuffComponent {

    public void add(SpriteDef def, Entity sprite) {
        attach(def, sprite);
    }

    public boolean contains(SpriteDef def) {
        return has(def);
    }

    public Entity get(SpriteDef def) {
        return effects.get(def);
    }

    public Entity remove(SpriteDef def) {
        return detach(def);
    }
}
