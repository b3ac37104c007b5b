/*
 * Hands static code an entity's EntityAttribute by reading CoreRegistry's shared attributes
 * mapper, so callers need no injected mapper.
 */
package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.EntityAttribute;

/** Static access to the registry's EntityAttribute mapper. */
public final class AttributeMapper {
    private AttributeMapper() {
    }

    public static EntityAttribute get(Entity e) {
        return CoreRegistry.attributes.get(e);
    }
}
