/*
 * Confirmation action for HeroSaveDialog. It reads the dialog's saveFileName through the listener
 * at run time, so the latest setSaveData value is used, and does nothing when that name is blank.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.StringUtils;

class RestoreSaveAction implements Runnable {
    final HeroRestoreListener listener;

    RestoreSaveAction(HeroRestoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameProfile gameProfile = ServiceLocator.current().getInstance(GameProfile.class);
        if(StringUtils.isBlank(listener.dialog.saveFileName))
            return;
        gameProfile.saveAndExit(listener.dialog.saveFileName);
    }
}
