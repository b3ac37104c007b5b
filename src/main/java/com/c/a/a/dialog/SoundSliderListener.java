/*
 * Keeps the sound-effect volume in step with the settings slider. On each change it shows the
 * slider value as a whole number and passes value/100 to the MusicManager, so a value of 60 shows
 * "60" and sets 0.6.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.MusicManager;

class SoundSliderListener extends ChangeListener {
    final SettingsDialog dialog;

    SoundSliderListener(SettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        float val = dialog.soundSlider.getValue();
        dialog.soundValueLabel.setText(String.valueOf((int) dialog.soundSlider.getValue()));
        com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class).setSoundVolume(val / 100f);
    }
}
