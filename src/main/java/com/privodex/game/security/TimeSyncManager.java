/*
 * Holds the registered time listeners and the syncing flag that the request and response classes
 * read and clear; each started sync runs one request on a new thread.
 */
package com.privodex.game.security;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public class TimeSyncManager {

    ArrayList<TimeListener> listeners = new ArrayList<TimeListener>();

    boolean syncing;

    public void refresh() {
        sync();
    }

    public void addListener(TimeListener listener) {
        // Duplicates, judged by equals, are ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns false while a request is pending unless override is true, in which case a second
     * request starts alongside the first.
     */
    public boolean startSync(boolean override) {
        if (!syncing || override) {
            syncing = true;
        } else {
            return false;
        }
        final TimeRequestTask task = new TimeRequestTask(this);
        new Thread(task).start();
        return true;
    }

    public boolean sync() {
        return startSync(false);
    }

}
