/*
 * Posts messages and runnables into a Looper's queue and dispatches them back when the Looper
 * takes them. Sending stamps each message with this handler as its target and with an absolute due
 * time. Looper.loop later calls dispatchMessage, which runs a posted runnable or otherwise calls
 * handleMessage, which subclasses override.
 */
package com.privodex.game.os;

import com.badlogic.gdx.utils.TimeUtils;

public class Handler {

    /* package */ final Looper looper;
    /* package */ final MessageQueue queue;
    /* package */ final MessageCallback callback;

    public Handler(Looper looper) {

        this.looper = looper;
        this.queue = looper.queue;
        // The only constructor leaves callback null, so dispatchMessage always falls through to
        // handleMessage for messages without a runnable.
        this.callback = null;
    }

    private static Message messageFor(Runnable r) {
        // Pooled message carrying r; dispatchMessage sees the callback and runs it instead of
        // handleMessage.
        Message m = Message.obtain();
        m.callback = r;
        return m;
    }

    private static void runCallback(Message msg) {

        msg.callback.run();
    }

    ///////////////
    // Interface //
    ///////////////



    public void handleMessage(Message msg) {
    }

    public final boolean sendEmptyMessage(int what) {
        return sendEmptyMessageDelayed(what, 0);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {

        // Taken from the shared pool; Looper.loop recycles it after dispatch.
        Message msg = Message.obtain();
        msg.what = what;

        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // if 0 or negative, don't delay
        long delay = delayMillis < 0 ? 0 : delayMillis;
        return sendMessageAtTime(msg, TimeUtils.millis() + delay);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return sendMessageDelayed(messageFor(r), delayMillis);
    }

    public void dispatchMessage(Message msg) {

        // A message that carries a runnable runs only the runnable, and what is not consulted.
        if (msg.callback != null) {
            runCallback(msg);
        } else {
            // check if can be handled in another interface
            if (callback != null && callback.handleMessage(msg)) {
                return;
            }

            // can be handled here
            handleMessage(msg);
        }
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

        boolean sent = false;
        MessageQueue queue = this.queue;

        // With no queue the message is not enqueued and false is returned.
        if (queue != null) {

            // Setting target is what lets Looper.loop route the message back to this handler.
            msg.target = this;
            // Returns whatever the queue reports for the enqueue.
            sent = queue.enqueueMessage(msg, uptimeMillis);

        } else {

            RuntimeException e = new RuntimeException(this + " sendMessageAtTime() called with no mQueue");
        }

        return sent;
    }

    @Override
    public String toString() {
        return "Handler (" + getClass().getName() + ") {" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

}
