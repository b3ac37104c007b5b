/*
 * A sound on/off toggle that also lets the keyboard nudge the dialog's sound slider. LEFT and
 * RIGHT step the slider by 1 and count as handled, and other keys go to the ButtonWidget handling.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class SoundToggleButton extends com.privodex.game.widget.ButtonWidget {
    final SettingsDialog dialog;

    SoundToggleButton(SettingsDialog dialog, Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
        this.dialog = dialog;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        boolean handled = true;
        switch (keycode) {
            case Input.Keys.LEFT: {
                // The slider clamps to 0–100, so RIGHT at 100 stays at 100. Each real change
                // reaches SoundSliderListener, which updates the volume.
                dialog.soundSlider.setValue(dialog.soundSlider.getValue() - 1f);
                break;
            }

            case Input.Keys.RIGHT: {
                dialog.soundSlider.setValue(dialog.soundSlider.getValue() + 1f);
                break;
            }

            default:
                handled = super.handleInput(event, keycode);
                break;
        }
        return handled;
    }
}
