/*
 * Tests EventDispatchSystem inside an ECS Engine. start registers a MessageEvent handler, installs
 * the system and initializes the engine, which already calls the handler's onUpdate once. step
 * runs one world step of 1/60 s. During a step each queued event goes to the handler for its
 * class, then is reset and returned to its pool. Pool return is observed through MessageEvent.of
 * handing back the very same instance.
 */
package com.privodex.game.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.privodex.game.os.Listener;
import com.privodex.game.os.Task;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Pooled events queued on the world's EventDispatchSystem, as GameController registers it: each
 * reaches the handler of its class on the next world step and goes back to its pool, reset.
 */
public class EventDispatchSystemTest {

    private final List<String> seen = new ArrayList<String>();
    private final Engine engine = new Engine();
    private final EventDispatchSystem dispatcher = new EventDispatchSystem();

    private void start(Listener<MessageEvent> handler) {
        dispatcher.registerHandler(MessageEvent.class, handler);
        // Initializing the engine makes the single onUpdate call that the first test records;
        // later steps do not call it again.
        engine.setSystem(dispatcher);
        engine.initialize();
    }

    private void step() {
        engine.setDelta(1 / 60f);
        engine.process();
    }

    @Test
    public void queuedEventReachesItsHandlerOnTheNextStepAndIsRecycled() {
        start(new Listener<MessageEvent>() {
            @Override
            public void onUpdate(Engine world) {
                seen.add("engine " + (world == engine));
            }

            @Override
            public void onUpdateWith(MessageEvent event, Engine world) {
                seen.add(event.message + "/" + event.amount + "/" + (world == engine));
            }
        });
        assertEquals(List.of("engine true"), seen);

        MessageEvent event = MessageEvent.of(61);
        event.amount = 3;
        // enqueue only queues, so nothing reaches a handler before the next step and seen still
        // holds just the onUpdate entry.
        dispatcher.enqueue(event);
        // An event with no handler for its class is only recycled.
        dispatcher.enqueue(engine.createComponent(Task.class));
        assertEquals(1, seen.size());

        step();
        assertEquals(List.of("engine true", "61/3/true"), seen);
        // After dispatch both fields read 0 and MessageEvent.of(7) returns the same object, so the
        // event was reset and pooled.
        assertEquals(0, event.message);
        assertEquals(0, event.amount);
        assertSame(event, MessageEvent.of(7));

        // With the queue now empty, a second step delivers nothing and onUpdate is not called
        // again.
        step();
        assertEquals(2, seen.size());
    }

    @Test
    public void failingHandlerStillRecyclesTheEventAndStopsTheStep() {
        start(new Listener<MessageEvent>() {
            @Override
            public void onUpdate(Engine world) {
            }

            @Override
            public void onUpdateWith(MessageEvent event, Engine world) {
                seen.add("got " + event.message);
                throw new IllegalStateException("broken handler");
            }
        });
        MessageEvent event = MessageEvent.of(20);
        dispatcher.enqueue(event);
        // The handler's exception comes out of the step wrapped in a RuntimeException. The event
        // is still reset and handed back by MessageEvent.of(5).
        try {
            step();
            fail("the handler's failure is not passed on");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
        assertEquals(List.of("got 20"), seen);
        assertEquals(0, event.message);
        assertSame(event, MessageEvent.of(5));
    }
}
