/*
 * Response handler that posts the instruction to the EventBus under a message type fixed at
 * construction, then returns false.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.framework.core.service.ServiceLocator;
import com.framework.core.service.EventBus;
import com.privodex.game.server.Instruction;

public class MessageSendHandler implements ResponseHandler {

    private final int messageType;

    public MessageSendHandler(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public boolean handle(Net.HttpResponse response, Instruction instruction) {
        // The bus is looked up through ServiceLocator on every call, not cached.
        EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
        eventBus.post(messageType, instruction);
        return false;
    }
}
