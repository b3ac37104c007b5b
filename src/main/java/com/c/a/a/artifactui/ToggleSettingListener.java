/*
 * Flips the player's historyCollapsed setting on each click and passes the new value to the HUD's
 * setFightMode, so the stored flag and the HUD mode stay in step.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;

class ToggleSettingListener extends ClickListener {
    final BattleHud screen;
    private final GameProfile settings;

    ToggleSettingListener(BattleHud screen, GameProfile settings) {
        this.screen = screen;
        this.settings = settings;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        settings.player.historyCollapsed = !settings.player.historyCollapsed;
        screen.setFightMode(settings.player.historyCollapsed);
    }
}
