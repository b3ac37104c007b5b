/*
 * A Runnable that posts event 1033 on the EventBus with the owning HudPanel's payload, read at the
 * moment run executes rather than at construction.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class SkillCastTask implements Runnable {
    final HudPanel owner;

    SkillCastTask(HudPanel hudPanel) {
        this.owner = hudPanel;
    }

    @Override
    public void run() {
        ServiceLocator.get().getInstance(EventBus.class).post(1033, this.owner.payload);
    }
}
