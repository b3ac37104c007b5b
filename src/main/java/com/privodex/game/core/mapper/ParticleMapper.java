/*
 * Hands static code an entity's ComponentParticle by reading CoreRegistry's shared particles
 * mapper, so callers need no injected mapper.
 */
package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.ComponentParticle;

/** Static access to the registry's ComponentParticle mapper. */
public final class ParticleMapper {
    private ParticleMapper() {
    }

    public static ComponentParticle get(Entity e) {
        return CoreRegistry.particles.get(e);
    }
}
