/*
 * Deletes every member of a group when the group entity leaves this system, and does nothing in
 * per-frame processing.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentGroup;

public class GroupRemovalSystem extends EntityProcessingSystem {
    public GroupRemovalSystem() {
        super(Aspect.getAspectFor(ComponentGroup.class));
    }

    @Override
    protected void process(Entity entity) {
    }

    @Override
    protected void removed(Entity e) {
        // getSafe with the null check handles an entity that no longer has the group component by
        // the time it is removed.
        ComponentGroup group = Mappers.group.getSafe(e);
        if (group != null) {
            for(Entity entity: group.members.values()) {
                entity.deleteFromWorld();
            }
        }
    }
}
