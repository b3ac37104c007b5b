/*
 * Turns gestures on a DragonBallSkillButton into actions. A press shrinks the button and a release
 * restores it and stops any charge. A tap asks to unlock, and a long press starts charging when
 * the player's super orb state allows it.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class ChargeGestureListener extends ActorGestureListener {

  final DragonBallSkillButton button;

  ChargeGestureListener(DragonBallSkillButton button) {
    super();
    this.button = button;
  }

  @Override
  public boolean longPress(Actor actor, float x, float y) {

    // Charging begins only when isSuperOrbUnlocked() is false and the orb count is nonzero.
    // Returning true marks the long press as handled, which in libGDX's gesture detection keeps
    // the tap from also firing on release.
    GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
    if (!player.player.isSuperOrbUnlocked() && player.player.getSuperOrbCount() != 0) {
      button.startCharge();
      return true;
    }

    return false;
  }

  @Override
  public void tap(InputEvent event, float x, float y, int count, int button) {
    this.button.tryUnlock();
  }

  @Override
  public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    // Scaling needs transform turned on, and putting the origin at the center keeps the 0.9 shrink
    // centered.
    this.button.setTransform(true);
    this.button.charging = false;
    this.button.setOrigin(this.button.getWidth() / 2, this.button.getHeight() / 2);
    this.button.setScale(0.9f);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    this.button.setScale(1f);
    this.button.setTransform(false);

    this.button.stopCharge();
  }
}
