package com.privodex.game.os;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * The messages of one Looper, ordered by the time (TimeUtils.millis) each is due. Messages due
 * at the same time keep the order they were sent in.
 */
public final class MessageQueue {

    final boolean quitAllowed;

    Message messages;

    MessageQueue(boolean quitAllowed) {
        this.quitAllowed = quitAllowed;
    }

    synchronized boolean enqueueMessage(Message msg, long when) {
        msg.when = when;
        Message prev = null;
        Message p = messages;
        while (p != null && p.when <= when) {
            prev = p;
            p = p.next;
        }
        msg.next = p;
        if (prev == null) {
            messages = msg;
        } else {
            prev.next = msg;
        }
        notifyAll();
        return true;
    }

    /**
     * Waits until the first message is due and takes it off the queue.
     */
    synchronized Message next() {
        for (; ; ) {
            long now = TimeUtils.millis();
            if (messages != null && messages.when <= now) {
                Message msg = messages;
                messages = msg.next;
                msg.next = null;
                return msg;
            }
            try {
                if (messages == null) {
                    wait();
                } else {
                    wait(messages.when - now);
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }
}
