/*
 * Gives a thread one message queue and a loop that drains it. prepare stores a new Looper in a
 * thread-local and myLooper reads it back. loop then takes messages in turn, hands each to its
 * target handler and recycles it into the Message pool.
 */
package com.privodex.game.os;

public class Looper {

    /* package */ final static ThreadLocal threadLooper = new ThreadLocal();


    /* package */ final Thread thread;
    /* package */ final MessageQueue queue;

    private Looper(boolean quitAllowed) {
        queue = new MessageQueue(quitAllowed);
        thread = Thread.currentThread();
    }

    public static void prepare() {
        prepareInternal(true);
    }

    private static void prepareInternal(boolean quitAllowed) {

        // A second prepare on the same thread throws instead of replacing the existing looper.
        if (threadLooper.get() != null) {
            throw new RuntimeException("Only one Looper may be created per thread");
        }
        threadLooper.set(new Looper(quitAllowed));
    }

    public static void loop() {

        final Looper me = myLooper();
        if (me == null) {
            throw new RuntimeException("No Looper; Looper.prepare() wasn't called on this thread.");
        }

        MessageQueue queue = me.queue;

        Message msg;
        for (; ; ) {

            msg = queue.next();
            // A null from the queue is the only way out of the loop.
            if (msg == null) {
                return;
            }

            msg.target.dispatchMessage(msg);

            // Recycled right after dispatch, so a handler must not keep a reference to the message
            // past dispatchMessage.
            msg.recycle();
        }
    }

    //////////////////////////
    // Classwide properties //
    //////////////////////////
    public static Looper myLooper() {
        return (Looper) threadLooper.get();
    }

    @Override
    public String toString() {
        return "Looper{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }
}
