/*
 * Posts event 1033 with the panel's reward popup to the EventBus; HeroPanel runs it at the end of
 * the popup's fade-out sequence.
 */
package com.c.a.a.artifactui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class RewardRunnable implements Runnable {
    final HeroPanel panel;

    RewardRunnable(HeroPanel heroPanel) {
        panel = heroPanel;
    }

    @Override
    public void run() {
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, panel.rewardPopup);
    }
}
