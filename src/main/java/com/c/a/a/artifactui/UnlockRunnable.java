/*
 * Action run once the super orb unlock is confirmed. It tries to spend the given price in
 * diamonds. On success it unlocks the orb, refreshes the owning dialog, posts events 1016 and 1007
 * and plays the unlock sound; otherwise it shows the failure notice.
 */
package com.c.a.a.artifactui;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;

class UnlockRunnable implements Runnable {
  final DragonBallSkillButton button;
  private final GameProfile playerData;
  private final ObfuscatedInt cosst;

  UnlockRunnable(DragonBallSkillButton dragonBallSkillButton, GameProfile playerData, ObfuscatedInt cosst) {
    this.button = dragonBallSkillButton;
    this.playerData = playerData;
    this.cosst = cosst;
  }

  @Override
  public void run() {

    // spendDiamonds reports success as its result, and this method changes no player data itself
    // when it returns false.
    if (playerData.player.spendDiamonds(cosst.getValue(), 12)) {
      button.owner.beginActionAnim();
      button.owner.refreshAll();
      playerData.player.unlockSuperOrb(1);
      ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
      ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
      ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_unlock_super_orb.mp3");
    } else {
      button.owner.getGame().showUnlockFailed();
    }
  }

}
