/*
 * On each change of the MenuDialog music slider, shows its value truncated to an integer and
 * applies it as the music volume.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.framework.core.service.ServiceLocator;

class SfxVolumeListener extends ChangeListener {
    final MenuDialog menu;

    SfxVolumeListener(MenuDialog menu) {
        this.menu = menu;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        float volume = menu.musicSlider.getValue();
        menu.musicValueLabel.setText(String.valueOf((int) menu.musicSlider.getValue()));
        // The slider value is divided by 100, so 40 becomes a music volume of 0.4.
        ServiceLocator.injector().getInstance(MusicManager.class).setMusicVolume(volume / 100.0f);
    }
}
