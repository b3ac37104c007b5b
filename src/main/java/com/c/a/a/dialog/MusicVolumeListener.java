/*
 * Keeps a MenuDialog slider in sync with audio: on each change it shows the slider value as a
 * whole number and applies it as the sound-effect volume.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.framework.core.service.ServiceLocator;

class MusicVolumeListener extends ChangeListener {
    final MenuDialog menu;

    MusicVolumeListener(MenuDialog menu) {
        this.menu = menu;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        float volume = menu.soundSlider.getValue();
        menu.soundValueLabel.setText(String.valueOf((int) menu.soundSlider.getValue()));
        // Dividing by 100 maps a slider value of 75 to a volume of 0.75.
        ServiceLocator.injector().getInstance(MusicManager.class).setSoundVolume(volume / 100.0f);
    }
}
