/*
 * Runs when the egg scene's fade-out ends. It clears the finishing flag and detaches the scene. In
 * mode 2 with monster id 3 it then points a HUD bubble at the main panel's target bounds;
 * otherwise it posts event 1033 with no payload.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.ModeFlags;

class EggFinishAction implements Runnable {
    final EggScene owner;

    EggFinishAction(EggScene p_outer) {
        owner = p_outer;
    }

    @Override
    public void run() {
        owner.finishing = false;
        owner.remove();
        if (ModeFlags.isMode(2) && owner.eggData.monsterId == 3) {
            Rectangle pos = owner.screen.getGame().getUi().mainPanel.getTargetBounds();
            // With no target bounds, the mode is dropped and flag 32 is set in place of the
            // bubble.
            if (pos == null) {
                ModeFlags.clearMode();
                ModeFlags.addFlag(32);
            } else {
                owner.screen.showBubbleAt(pos, true);
                if (DebugFlags.enabled) {
                    ServiceLocator.container().getInstance(EventBus.class).post(1033, owner.screen.getGame().getUi().mainPanel.getCurrentRoadActor());
                }
            }
        } else {
            ServiceLocator.container().getInstance(EventBus.class).post(1033, null);
        }
    }
}
