/*
 * Keeps the music volume in step with the settings slider. On each change it shows the slider
 * value as a whole number and passes value/100 to the MusicManager, so a value of 37 shows "37"
 * and sets 0.37.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.MusicManager;

class MusicSliderListener extends ChangeListener {
    final SettingsDialog dialog;

    MusicSliderListener(SettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        float val = dialog.musicSlider.getValue();
        dialog.musicValueLabel.setText(String.valueOf((int) dialog.musicSlider.getValue()));
        com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class).setMusicVolume(val / 100f);
    }
}
