/*
 * Posts event 1033 on the EventBus with the panel's action button as payload. SkillInfoPanel runs
 * it once the level-up popup has faded and hidden.
 */
package com.c.a.a.artifactui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class SkillEventTask implements Runnable {

    final SkillInfoPanel panel;

    SkillEventTask(SkillInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, panel.actionButton);
    }
}
