/*
 * Hands static code an entity's ComponentRandom by reading CoreRegistry's shared randoms mapper,
 * so callers need no injected mapper.
 */
package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.ComponentRandom;

/** Static access to the registry's ComponentRandom mapper. */
public final class RandomMapper {
    private RandomMapper() {
    }

    public static ComponentRandom get(Entity e) {
        return CoreRegistry.randoms.get(e);
    }
}
