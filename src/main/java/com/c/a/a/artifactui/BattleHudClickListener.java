/*
 * Handles taps on the battle panel's avatar and hero upgrade badge, telling them apart by the
 * listener actor. The avatar closes the current dialog. The badge levels the hero up by one when
 * its active flag is clear and the level is under the cap, then refreshes the panel's slots.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BattleHudClickListener extends ClickListener {
  final BattleHud hud;

  BattleHudClickListener(BattleHud hud) {
     this.hud = hud;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
     Actor actor = event.getListenerActor();
     if (actor == hud.characterSlot) {
        // The click sound plays only if a dialog is open, but dismiss runs either way.
        com.c.a.a.assets.DialogManager dialogManager = hud.screen.getScreen().getApp().getUi();
        if (dialogManager.currentDialog != null) {
           com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();
        }
        dialogManager.dismiss();
     } else if (actor == hud.upgradeButton) {
        if (!hud.upgradeButton.isActive()) {
           com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);
           com.c.a.a.battle.HeroStats heroStats = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.HeroStats.class);
           // In foreign land the sound plays before the attempt, and the panel refreshes only when
           // levelUpPremiumHero reports success.
           if (profile.player.inForeignLand) {
              int lvl = profile.player.swordman.getLevel();
              int maxLvl = heroStats.getStageCap();
              if (lvl < maxLvl) {
                 com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();

                 if (com.c.a.a.effect.BattleHelper.levelUpPremiumHero(1)) {
                    hud.updateSlots();
                 }
              }
           } else {
              int lvl = profile.player.getHeroLevel();

              // At home the cap comes from getMaxHp, and the level-up result is not checked, so
              // the sound and refresh always follow.
              int maxLvl = heroStats.getMaxHp();
              if (lvl < maxLvl) {
                 com.c.a.a.effect.BattleHelper.levelUpHero(1);
                 com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();
                 hud.updateSlots();

                 // A visible bubble on the app HUD is hidden right after the level-up.
                 if (hud.screen.getScreen().getApp().getHud().isBubbleVisible()) {
                    hud.screen.getScreen().getApp().getHud().hideBubbleNow();
                 }

                 // The level is read again after the level-up, so reaching 5 on this tap already
                 // adds mode flag 16.
                 if (com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class).player.getHeroLevel() >= 5) {
                    com.c.a.a.assets.ModeFlags.addFlag(16);
                 }
              }
           }
        }
     }
  }
}
