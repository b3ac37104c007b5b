/*
 * The language-switch button of the settings dialog, with its own key handling. DOWN is consumed
 * by passing the dialog's rateButton to ActorRemover.tryRemove, and every other key goes to the
 * TextButtonWidget handling. Clicks still go through the SettingsClickListener that SettingsDialog
 * attaches.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.c.a.a.effect.ActorRemover;

class SwitchLanguageButton extends com.privodex.game.widget.TextButtonWidget {
    final SettingsDialog dialog;

    SwitchLanguageButton(SettingsDialog dialog, String label, TextButton.TextButtonStyle style) {
        super(label, style);
        this.dialog = dialog;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        boolean handled = true;
        switch (keycode) {
            case Input.Keys.DOWN: {
                ActorRemover.tryRemove(dialog.rateButton);
                break;
            }

            default:
                handled = super.handleInput(event, keycode);
                break;
        }
        return handled;
    }
}
