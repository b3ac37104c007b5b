/*
 * Plays the star sound effect when run from the fill sequence queued by
 * StarStack.playFillAnimation.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class PlayStarSoundRunnable implements Runnable {
	final StarStack star;

	PlayStarSoundRunnable(StarStack star) {
		this.star = star;
	}

  @Override
  public void run () {
  	ServiceLocator.get().getInstance(MusicManager.class).playSound("a.mp3");
  }
}
