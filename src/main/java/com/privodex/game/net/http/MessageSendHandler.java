package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.d.a.b.a_2;
import com.d.a.b.b_2;
import com.privodex.game.server.Instruction;

public class MessageSendHandler implements ResponseHandler {

    private final int messageType;

    public MessageSendHandler(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public boolean handle(Net.HttpResponse response, Instruction instruction) {
        b_2 eventBus = a_2.a().getInstance(b_2.class);
        // The instruction goes along as payload with the configured messageType; unlike
        // SettingToggleHandler, this changes no flags.
        eventBus.a(messageType, instruction);
        return false;
    }
}
