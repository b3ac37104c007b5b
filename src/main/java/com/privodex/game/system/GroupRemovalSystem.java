package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentGroup;

public class GroupRemovalSystem extends b_2 {
    public GroupRemovalSystem() {
        super(a_2.d(ComponentGroup.class));
    }

    @Override
    protected void i(f entity) {
    }

    @Override
    protected void g(f e) {
        // When an entity leaves this system, e() is called on every group member. i does nothing.
        ComponentGroup group = Mappers.group.b(e);
        if (group != null) {
            for(f entity: group.members.values()) {
                entity.e();
            }
        }
    }
}
