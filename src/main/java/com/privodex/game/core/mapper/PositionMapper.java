package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.Position;

/** Static access to the registry's Position mapper. */
public final class PositionMapper {
    private PositionMapper() {
    }

    public static Position get(Entity e) {
        return CoreRegistry.positions.get(e);
    }
}
