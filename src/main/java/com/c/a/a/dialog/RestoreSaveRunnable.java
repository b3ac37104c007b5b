/*
 * Confirm action for restoring a save. It passes the dialog's stored save text to
 * GameProfile.saveAndExit only when that text is not blank. Blank text does nothing and leaves the
 * dialog open.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.StringUtils;

class RestoreSaveRunnable implements Runnable {
	final DialogButtonListener listener;

  @Override
  public void run () {
  	GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

  	if (!StringUtils.isBlank(this.listener.dialog.saveFileData)) {
  		profile.saveAndExit(this.listener.dialog.saveFileData);
  	}
  }

  RestoreSaveRunnable (DialogButtonListener listener) {
  	this.listener = listener;
  }
}
