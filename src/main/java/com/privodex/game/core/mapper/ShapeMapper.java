/*
 * Hands static code an entity's ComponentShape by reading CoreRegistry's shared shape mapper, so
 * callers need no injected mapper.
 */
package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.ComponentShape;

/** Static access to the registry's ComponentShape mapper. */
public final class ShapeMapper {
    private ShapeMapper() {
    }

    public static ComponentShape get(Entity e) {
        return CoreRegistry.shape.get(e);
    }
}
