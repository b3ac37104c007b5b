/*
 * Handles the time request's outcome: every path clears the owner's syncing flag so another sync
 * may start, and a body that parses as a long goes to each registered listener in order.
 */
package com.privodex.game.security;

import com.badlogic.gdx.Net;

class TimeResponseListener implements Net.HttpResponseListener {

    final TimeRequestTask task;

    TimeResponseListener(TimeRequestTask task) {
        this.task = task;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // Cleared before parsing, so a bad body still leaves syncing off.
        task.owner.syncing = false;
        String body = httpResponse.getResultAsString();
        try {
            long time = Long.valueOf(body);
            int len = task.owner.listeners.size();
            for (int i = 0; i < len; i++) {
                task.owner.listeners.get(i).onTimeReceived(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(Throwable t) {
        task.owner.syncing = false;
    }

    @Override
    public void cancelled() {
        task.owner.syncing = false;
    }
}
