/*
 * Replays center and enter on the level-up popup as a click on the owning SkillInfoPanel's
 * ClickListeners, placed at this button's center. Unlike ActionButton, it handles no left key.
 * Every other key goes to PriceButton.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.security.UiUtils;

class PopupButton extends PriceButton {

    final SkillInfoPanel panel;

    PopupButton(SkillInfoPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // key codes 23 (center) and 66 (enter)
        if (keyCode == 23 || keyCode == 66) {

            Array<EventListener> listeners = panel.getListeners();
            for (int i = 0; i < listeners.size; i++) {
                EventListener listener = listeners.get(i);
                // Each ClickListener receives a separate pooled event, freed right after clicked
                // returns, so a listener must not hold it.
                if (listener instanceof ClickListener) {
                    // fire the panel's click listener at the center of this button
                    Rectangle rect = UiUtils.getBounds(this);

                    // get event object from pool
                    InputEvent event1 = Pools.obtain(InputEvent.class);
                    event1.setListenerActor(panel);
                    event1.setStageX(rect.x + rect.width / 2f);
                    event1.setStageY(rect.y + rect.height / 2f);

                    ((ClickListener) listener).clicked(event1, 0, 0);

                    // release event object to pool
                    Pools.free(event1);
                }
            }
            // Center and enter count as handled even if the panel has no ClickListener.
            return true;
        } else {
            return super.handleInput(event, keyCode);
        }
    }
}
