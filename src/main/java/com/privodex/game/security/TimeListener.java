/*
 * Callback that TimeResponseListener invokes with each parsed timestamp.
 */
package com.privodex.game.security;

public interface TimeListener {
    void onTimeReceived(long timestamp);
}
