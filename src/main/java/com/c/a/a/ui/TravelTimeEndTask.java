/*
 * Runnable ending the left actor's exit sequence: it commits the travel through finish(), then
 * plays the success sound at the configured volume when sound is enabled.
 */
package com.c.a.a.ui;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class TravelTimeEndTask implements Runnable {
  final TravelTimeOverlay owner;

  TravelTimeEndTask(TravelTimeOverlay ref) {
    owner = ref;
  }

  @Override
  public void run() {
    owner.finish();
    MusicManager mm = ServiceLocator.get().getInstance(MusicManager.class);
    if (mm.getSoundEnabled()) {
      owner.successSound.play(
        mm.getSoundVolume()
      );
    }
  }
}
