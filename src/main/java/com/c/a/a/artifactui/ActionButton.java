/*
 * Handles keys for the panel's main action button. The left key asks ActorRemover to remove the
 * panel's skill slot. Center and enter replay a click on the owning SkillInfoPanel's
 * ClickListeners at this button's center. Other keys go to PriceButton.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.effect.ActorRemover;
import com.privodex.game.security.UiUtils;

class ActionButton extends PriceButton {

    final SkillInfoPanel panel;

    ActionButton(SkillInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // key code 21 (left)
        if (keyCode == 21 && ActorRemover.tryRemove(panel.skillSlot)) {
            // Only a successful removal consumes the left key. If tryRemove returns false, the key
            // fails the center/enter test and reaches PriceButton in the final else.
            return true;
        }

        // key codes 23 (center) and 66 (enter)
        else if (keyCode == 23 || keyCode == 66) {

            Array<EventListener> listeners = panel.getListeners();
            // Each ClickListener gets its own pooled event, which is freed as soon as clicked
            // returns, so a listener must not keep it.
            for (int i = 0; i < listeners.size; i++) {
                EventListener listener = listeners.get(i);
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
            // The key counts as handled even when the panel has no ClickListener.
            return true;
        } else {
            return super.handleInput(event, keyCode);
        }
    }
}
