package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.d.a.b.a_2;
import com.d.a.b.b_2;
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
        // Enabling a setting removes its flag and disabling adds it, so a set flag marks the
        // disabled state.
        if (enabled) {
            ServerFlags.removeFlag(settingId);
        } else {
            ServerFlags.addFlag(settingId);
        }
        b_2 eventBus = a_2.a().getInstance(b_2.class);
        eventBus.a(99_99, null);

        // The flag change and the 99_99 call above run before this fixed false return.
        return false;
    }

}
