/*
 * Pooled message holding a code, two ints, an object, and an optional runnable, target and due
 * time. obtain pops from a static singly linked free list under a lock, or allocates when the list
 * is empty. recycle clears the fields and pushes the message back while the list holds fewer than
 * 42.
 */
package com.privodex.game.os;

public final class Message {

    private static Message sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 42;
    private static final Object sPoolLock = new Object();

    public int what;
    public int arg1;
    public int arg2;
    public Object obj;

    PropertyMap data;
    Runnable callback;

    long when;

    Handler target;

    // link used by the recycle pool
    Message next;

    public static Message obtain() {

        Message m;
        synchronized (sPoolLock) {

            if (sPool != null) {
                m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
            } else {
                m = new Message();
            }
        }

        return m;
    }

    public void recycle() {

        clearForRecycle();

        synchronized (sPoolLock) {
            // if can be recycled, get back to the pool
            if (sPoolSize < MAX_POOL_SIZE) {
                // With 42 already pooled, the message is not linked and is left to the garbage
                // collector.
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * Clears every payload and routing field; next is left to the pool code.
     */
    void clearForRecycle() {

        what = 0;
        arg1 = 0;
        arg2 = 0;
        obj = null;

        when = 0;
        target = null;
        callback = null;
        data = null;
    }
}
