/*
 * Handles clicks for all of the settings dialog's buttons, checkboxes and labels. It first plays
 * the click sound, then picks the action by comparing the listener actor with the dialog's fields.
 * Toggles push their checked state into MusicManager, GamePrefs or the player profile. The rate,
 * invite, language and credits buttons hand off to the DialogManager or the app context, and the
 * security-code label shows the player's code in a tip. Fields that were never built are null and
 * never match the non-null listener actor.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class SettingsClickListener extends ClickListener {
    final SettingsDialog dialog;

    SettingsClickListener(SettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        MusicManager musicManager = com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class);
        musicManager.playClickSound();
        // These are identity checks: one listener instance is attached to every control, so the
        // event's listener actor tells the controls apart.
        if (actor == dialog.languageButton) {
            dialog.game.showLanguage();
        } else if (actor == dialog.musicToggle) {
            MusicManager musicManager2 = com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class);
            // Uses the checked state after the click; the home music is started only when music
            // ends up enabled.
            musicManager2.setMusicEnabled(dialog.musicToggle.isChecked());
            GamePrefs.setMusicOn(dialog.musicToggle.isChecked());
            if (musicManager2.getMusicEnabled()) {
                musicManager2.playHomeMusic();
            }
        } else if (actor == dialog.soundToggle) {
            MusicManager musicManager1 = com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class);
            musicManager1.setSoundEnabled(dialog.soundToggle.isChecked());
            GamePrefs.setSoundEffectOn(dialog.soundToggle.isChecked());
        } else if (actor == dialog.rateButton) {

            // When the mobile flag is set, this button shows gamepad help instead of rating,
            // matching rateText in SettingsDialog.
            if (com.c.a.a.assets.DebugFlags.isMobileVersion) {
                dialog.game.getGameApp().getUi().showGamepadHelp();
            } else {
                GameProfile instance = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);

                // iOS and whitelisted channels open rating directly. On the first press, rate5
                // guards a one-off reward and two EventBus posts.
                if ((Gdx.app.getType() == Application.ApplicationType.iOS) || DragonConfig.channelWhitelist.contains(com.c.a.a.assets.DebugFlags.channelName)) {
                    dialog.game.getGameApp().getAppContext().rateApp();

                    if (!instance.player.rate5) {
                        instance.player.rate5 = true;
                        instance.player.addDiamonds(20, 2);
                        instance.player.setItemCount(5002, 5);

                        com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
                        com.framework.core.service.ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                        com.framework.core.service.ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
                    }
                } else {
                    // On other platforms the first press opens the intro dialog, and rating opens
                    // only once rate5 is set; this path never sets it.
                    if (!instance.player.rate5) {
                        dialog.game.showIntroDialog();
                    } else {
                        dialog.game.getGameApp().getAppContext().rateApp();
                    }
                }
            }
        } else if (actor == dialog.inviteButton) {
            if (GameState.config.shareEnabled) {
                dialog.game.showInviteFriends();
            } else {
                dialog.game.getGameApp().getAppContext().inviteFriends();
            }
        } else if (actor == dialog.hideDamageCheck) {
            // Copies the state the checkbox shows after the click.
            com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).player.hideDmgLabel = dialog.hideDamageCheck.isChecked();
        } else if (actor == dialog.hideDamageLabel) {
            // Clicking the label toggles the checkbox by hand, so the box and the stored flag stay
            // in step.
            dialog.hideDamageCheck.toggle();
            com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).player.hideDmgLabel = dialog.hideDamageCheck.isChecked();
        } else if (actor == dialog.restoreButton && dialog.restoreButton != null) {
            try {
                // Failures are printed and swallowed, so a click never throws out of the listener.
                PurchaseSystem.purchaseRestore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (actor == dialog.securityCodeLabel){
            GameProfile gameProfile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
            // The null callback means the tip only displays the code.
            dialog.game.showConfirmTip(BattleHelper.getFormattedText("tip_safe_code_is", new Object[]{gameProfile.player.safeCode}), null);
        } else if (actor == dialog.creditsButton) {
            dialog.game.getGameApp().getUi().showCredits();
        } else if (actor == dialog.disableSkillCheck || actor == dialog.disableSkillLabel) {
            if (actor == dialog.disableSkillLabel){
                // Only the label needs the manual toggle, because the checkbox toggles itself on
                // click.
                dialog.disableSkillCheck.toggle();
            }
            com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).player.setSkillEffect(dialog.disableSkillCheck.isChecked());
        }


    }
}
