/*
 * Credits heading label that also reacts to key presses: a closing key hides the credits banner,
 * and any other key goes to the base widget's own handling.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.privodex.game.widget.LabelWidget;

class CreditsLabel extends LabelWidget {
    final CreditsScene owner;

    CreditsLabel(CreditsScene p_outer, CharSequence s, Label.LabelStyle labelstyle) {
        super(s, labelstyle);
        owner = p_outer;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        boolean handled;
        // Back, Escape, D-pad centre and Enter close the credits
        if (keycode != 4 && keycode != 131 && keycode != 23 && keycode != 66) {
            handled = super.handleInput(event, keycode);
        } else {
            owner.screen.hideBanner();
            // The key is reported as consumed, so nothing else acts on it.
            handled = true;
        }

        return handled;
    }
}
