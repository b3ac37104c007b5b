/*
 * A music on/off toggle that also lets the keyboard nudge the dialog's music slider. LEFT and
 * RIGHT step the slider by 1 and count as handled, and other keys go to the ButtonWidget handling.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class MusicToggleButton extends com.privodex.game.widget.ButtonWidget {
    final SettingsDialog dialog;

    MusicToggleButton(SettingsDialog dialog, Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
        this.dialog = dialog;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        boolean handled = true;
        switch (keycode) {
            case Input.Keys.LEFT: {
                // The slider clamps to 0–100, so LEFT at 0 stays at 0. Each real change reaches
                // MusicSliderListener, which updates the volume.
                dialog.musicSlider.setValue(dialog.musicSlider.getValue() - 1f);
                break;
            }

            case Input.Keys.RIGHT: {
                dialog.musicSlider.setValue(dialog.musicSlider.getValue() + 1f);
                break;
            }

            default:
                handled = super.handleInput(event, keycode);
                break;
        }
        return handled;
    }
}
