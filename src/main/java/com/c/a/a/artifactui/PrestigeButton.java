/*
 * On key code 22 the prestige button tries ActorRemover.tryRemove on the panel's level-up button
 * and consumes the key when that reports true; other keys go to the superclass.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.c.a.a.effect.ActorRemover;
import com.privodex.game.widget.TextButtonWidget;

class PrestigeButton extends TextButtonWidget {
    final HeroPanel panel;

    PrestigeButton(HeroPanel heroPanel, String text, TextButton.TextButtonStyle style) {
        super(text, style);
        panel = heroPanel;
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        if ((keyCode == 22) &&
                (ActorRemover.tryRemove(panel.levelUpButton))) {
            return true;
        }
        return super.handleInput(event, keyCode);
    }
}
