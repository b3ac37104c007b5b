/*
 * Hands static code an entity's ComponentSprite by reading CoreRegistry's shared spriteMapper
 * field, so callers need no injected mapper.
 */
package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.ComponentSprite;

/** Static access to the registry's ComponentSprite mapper. */
public final class SpriteMapper {
    private SpriteMapper() {
    }

    public static ComponentSprite get(Entity e) {
        return CoreRegistry.spriteMapper.get(e);
    }
}
