package com.privodex.game.system;

import com.a.c.e;
import com.a.c.a.a_2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.os.Listener;

import java.util.ArrayList;

public class EventDispatchSystem extends e {
    private ObjectMap<Class<? extends a_2>, Listener<? extends a_2>> handlers
            = new ObjectMap<Class<? extends a_2>, Listener<? extends a_2>>();

    private ArrayList<a_2> pendingEvents = new ArrayList<a_2>();

    /**
     * Enqueue is synchronized on the list. Past 1000 pending events it only logs; nothing is
     * dropped.
     */
    public <T extends a_2> void enqueue(T event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
            if(pendingEvents.size() > 1000) {
                System.err.println("pending DispatchEvent size=" + pendingEvents.size() + " there might"
                        + "be something wrong..");
            }
        }
    }

    public void registerHandler(Class<? extends a_2> eventClz, Listener<? extends a_2> handler) {
        handlers.put(eventClz, handler);
        // A handler registered after a is set gets onUpdate immediately, as f() gives earlier
        // handlers.
        if(a != null) {
            handler.onUpdate(a);
        }
    }

    public <T extends a_2> void dispatch(T event) {
        // Lookup is by exact class, so subclasses of a registered event class find no handler.
        Listener handler = handlers.get(event.getClass());
        if (handler != null) {
            try {
                try {
                    handler.onUpdateWith(event, a);
                } catch(Exception e) {
                    System.err.println("error on event=" + event);
                    throw new RuntimeException(e);
                }
            } catch(Throwable t) {
                // The event goes back to the pool even when the handler throws, so callers must
                // not use it after dispatch.
                Pools.free(event);
                throw t;
            }
        }
        Pools.free(event);
    }

    @Override
    public void f() {
        for (Listener<? extends a_2> listener : this.handlers.values()) {
            listener.onUpdate(a);
        }
    }

    @Override
    protected void i() {
        // Runs in arrival order; events enqueued during dispatch are handled in this same pass.
        while(pendingEvents.size() > 0) {
            a_2 event = pendingEvents.remove(0);
            dispatch(event);
        }
    }
}
