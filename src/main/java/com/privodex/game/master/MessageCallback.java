/*
 * When a load completes, stores the loaded object's string form as the GameProfile save key; a
 * null object would throw on toString.
 */
package com.privodex.game.master;

import com.c.a.a.assets.GameProfile;
import com.privodex.game.master.loader.LoadCallback;

class MessageCallback implements LoadCallback {

    final AndroidLauncher launcher;

    MessageCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLoaded(Object obj) {
        GameProfile.setSaveKey(obj.toString());
    }

}
