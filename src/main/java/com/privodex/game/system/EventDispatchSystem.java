/*
 * Queues pooled events and delivers each one, on this system's tick, to the single listener
 * registered for its exact class. enqueue adds to the pending list under a lock on that list, and
 * processSystem drains it in FIFO order, taking one event at a time under the lock and dispatching
 * it outside the lock. Every dispatched event goes back to the pool, whether or not it has a
 * handler. Listeners receive onUpdate with the world either at initialize or, if the world already
 * exists, at registration.
 */
package com.privodex.game.system;

import com.artemis.systems.VoidEntitySystem;
import com.ecs.PooledEvent;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.os.Listener;

import java.util.ArrayList;

public class EventDispatchSystem extends VoidEntitySystem {
    private ObjectMap<Class<? extends PooledEvent>, Listener<? extends PooledEvent>> handlers
            = new ObjectMap<Class<? extends PooledEvent>, Listener<? extends PooledEvent>>();

    private ArrayList<PooledEvent> pendingEvents = new ArrayList<PooledEvent>();

    public <T extends PooledEvent> void enqueue(T event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
            // Above 1000 pending events only a warning is printed, and the event is still queued.
            if(pendingEvents.size() > 1000) {
                System.err.println("pending DispatchEvent size=" + pendingEvents.size() + " there might"
                        + "be something wrong..");
            }
        }
    }

    public void registerHandler(Class<? extends PooledEvent> eventClz, Listener<? extends PooledEvent> handler) {
        // Registering a class again replaces its earlier handler.
        handlers.put(eventClz, handler);
        if(world != null) {
            handler.onUpdate((com.ecs.Engine) world);
        }
    }

    public <T extends PooledEvent> void dispatch(T event) {
        // The lookup uses the exact runtime class, so an event subclass does not reach a handler
        // registered for its parent.
        Listener handler = handlers.get(event.getClass());
        if (handler != null) {
            try {
                try {
                    handler.onUpdateWith(event, (com.ecs.Engine) world);
                } catch(Exception e) {
                    System.err.println("error on event=" + event);
                    throw new RuntimeException(e);
                }
            } catch(Throwable t) {
                Pools.free(event);
                throw t;
            }
        }
        Pools.free(event);
    }

    @Override
    public void initialize() {
        for (Listener<? extends PooledEvent> listener : this.handlers.values()) {
            listener.onUpdate((com.ecs.Engine) world);
        }
    }

    @Override
    protected void processSystem() {
        while(true) {
            PooledEvent event;
            synchronized (pendingEvents) {
                if(pendingEvents.isEmpty()) {
                    break;
                }
                event = pendingEvents.remove(0);
            }
            dispatch(event);
        }
    }
}
