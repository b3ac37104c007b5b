/*
 * Handles clicks for all of the pause menu's buttons and toggles. It plays the click sound, then
 * compares the event's listener actor with each menu widget to pick an action. Resume hides the
 * menu. The music and sound toggles push their checked state to MusicManager and GamePrefs.
 * Restart and exit each ask for confirmation with a runnable. The rate button shows pause help in
 * gamepad mode and otherwise handles rating. The extra button invites friends.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class MenuClickListener extends ClickListener {
    final MenuDialog menu;

    MenuClickListener(MenuDialog menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // getListenerActor is the widget the listener was added to, not the touched child, so
        // comparing it with the menu fields still works when a click lands on a button's label.
        Actor listener = event.getListenerActor();
        ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
        if (listener == menu.resumeButton) {
            menu.hide();
        } else if (listener == menu.musicToggle) {
            MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
            musicManager.setMusicEnabled(menu.musicToggle.isChecked());
            GamePrefs.setMusicOn(menu.musicToggle.isChecked());
            // Playback is resumed only when music ended up enabled after the change.
            if (musicManager.getMusicEnabled()) {
                musicManager.resumeMusic();
            }
        } else if (listener == menu.soundToggle) {
            ServiceLocator.get().getInstance(MusicManager.class).setSoundEnabled(menu.soundToggle.isChecked());
            GamePrefs.setSoundEffectOn(menu.soundToggle.isChecked());
        } else if (listener == menu.restartButton) {
            // Listeners added to a widget still receive clicks when it is disabled. This guard
            // keeps the confirmation from appearing on mission types where refresh() disabled
            // restart.
            if (menu.restartButton.isDisabled()) return;
            menu.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_restart_mission"), new RestartConfirmRunnable(this));
        } else if (listener == menu.exitButton) {
            menu.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_exit_to_chapter_scene"), new TimeCheckTask(this));
        } else if (listener == menu.rateButton) {
            if (DebugFlags.gamepadMode) {
                menu.game.getGameApp().getHud().showPause();
            } else {
                GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
                if (Gdx.app.getType() == Application.ApplicationType.iOS || DragonConfig.channelWhitelist.contains(DebugFlags.channelName)) {
                    // open the rate link directly; the share bonus is granted on the first visit
                    menu.game.getGameApp().getAppContext().rateApp();
                    // The rate5 flag makes the reward one-time: 20 diamonds, five of item 5002,
                    // and events 1016 and 1007 are posted only on the first press.
                    if (!profile.player.rate5) {
                        profile.player.rate5 = true;
                        profile.player.addDiamonds(20, 2);
                        profile.player.addItem(5002, 5);
                        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
                    }
                } else if (!profile.player.rate5) {
                    menu.game.showIntroDialog();
                } else {
                    menu.game.getGameApp().getAppContext().rateApp();
                }
            }
            // Any rate-button press removes the pulsing bonus badge. Nulling the field makes a
            // later press skip the removal.
            if (menu.shareBonusImage != null) {
                menu.shareBonusImage.remove();
                menu.shareBonusImage = null;
            }
        } else if (listener == menu.extraButton) {
            menu.game.getGameApp().getAppContext().inviteFriends();
        }
    }
}
