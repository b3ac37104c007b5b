package com.privodex.game.os;

public interface MessageCallback {

    /**
     * Returning true stops Handler from passing the message on to its own handleMessage.
     */
    boolean handleMessage(Message msg);
}
