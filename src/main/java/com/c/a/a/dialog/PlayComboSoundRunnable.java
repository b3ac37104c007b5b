/*
 * Plays the combo sound effect when run from the badge sequence queued by ComboWidget.showCombo.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class PlayComboSoundRunnable implements Runnable {
	final ComboWidget combo;

	PlayComboSoundRunnable(ComboWidget combo) {
		this.combo = combo;
	}

  @Override
  public void run () {
  	ServiceLocator.get().getInstance(MusicManager.class).playSound("crrect_answer2.mp3");
  }
}
