/*
 * Routes a tap on an orb item to one of two game screens, chosen from the Tower stored as the
 * tapped actor's user object.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.Tower;

class OrbItemListener extends ClickListener {
    final OrbSkillPanel panel;

    OrbItemListener(OrbSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor must carry a Tower as its user object, or this cast throws.
        Tower towerInfo = (Tower) event.getListenerActor().getUserObject();
        // A levelBag value above zero opens the details screen; zero or below opens the preview.
        if (towerInfo.levelBag.get() > 0) {
            this.panel.mainDialog.getGame().showOrbDetails(towerInfo);
        } else {
            this.panel.mainDialog.getGame().showOrbPreview(towerInfo);
        }
    }
}
