/*
 * Switches the panel between the skill list and the forge board when the skill button is tapped.
 * The list is refreshed each time it is shown, and event code 1033 is posted with the button on
 * the EventBus.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class SkillToggleListener extends ClickListener {
    final OrbSkillPanel panel;

    SkillToggleListener(OrbSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Taps from any other actor carrying this listener are ignored.
        if (event.getListenerActor() == this.panel.skillButton) {
            ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
            this.panel.skillMode = !this.panel.skillMode;
            if (this.panel.skillMode) {
                this.panel.skillBoard.setVisible(true);
                this.panel.orbBoard.setVisible(false);
                // The list is refreshed only when it is shown, so it picks up skill changes made
                // while it was hidden.
                this.panel.skillBoard.refresh();
            } else {
                this.panel.skillBoard.setVisible(false);
                this.panel.orbBoard.setVisible(true);
            }

            ServiceLocator.get().getInstance(EventBus.class).post(1033,
                    this.panel.skillButton);
        }
    }
}
