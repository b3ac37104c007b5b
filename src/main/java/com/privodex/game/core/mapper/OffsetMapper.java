package com.privodex.game.core.mapper;

import com.artemis.Entity;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.Offset;

/** Static access to the registry's Offset mapper. */
public final class OffsetMapper {
    private OffsetMapper() {
    }

    public static Offset get(Entity e) {
        return CoreRegistry.offsets.get(e);
    }
}
