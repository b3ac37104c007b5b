/*
 * Response handler that updates a ServerFlags flag for a setting id and then announces the change
 * on the EventBus.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.framework.core.service.ServiceLocator;
import com.framework.core.service.EventBus;
import com.privodex.game.server.Instruction;
import com.privodex.game.server.ServerFlags;

public class SettingToggleHandler implements ResponseHandler {

    private final int settingId;
    private final boolean enabled;

    public SettingToggleHandler(int settingId, boolean enabled) {
        this.settingId = settingId;
        this.enabled = enabled;
    }

    @Override
    public boolean handle(Net.HttpResponse response, Instruction instruction) {
        // Enabling removes the flag and disabling adds it, so the flag is present while the
        // setting is off.
        if (enabled) {
            ServerFlags.removeFlag(settingId);
        } else {
            ServerFlags.addFlag(settingId);
        }
        // Posts a fixed event type with no payload.
        ServiceLocator.get().getInstance(EventBus.class).post(99_99, null);

        return false;
    }

}
