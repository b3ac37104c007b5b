/*
 * Steps a Counter entity up to its max. Adding the entity counts one step at once, then another
 * step is counted each time timer passes interval, and every step dispatches a MessageEvent of id
 * 39 carrying the Counter as sender.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.ecs.systems.IteratingSystem;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.motion.Counter;
import com.privodex.game.system.EventDispatchSystem;

public class CounterSystem extends IteratingSystem {
    public CounterSystem() {
        super(Aspect.getAspectForAll(Counter.class));
    }

    @Override
    protected void onEntityAdded(Entity e) {
        super.onEntityAdded(e);
        Counter counter = ResourceRegistry.counterMapper.get(e);
        counter.count += 1;
        MessageEvent event = MessageEvent.of(39);
        event.sender = counter;
        engine.getSystem(EventDispatchSystem.class).dispatch(event);
    }

    @Override
    protected void updateEntity(Entity entity) {
        Counter counter = ResourceRegistry.counterMapper.get(entity);
        // Example with count 0, max 3, interval 0.5: adding gives 1, more than 0.5 s later 2, more
        // than 1.0 s later 3 and the entity is deleted, so three events fire.
        if (counter.count < counter.max){
            counter.timer += engine.delta;
            if (counter.timer > counter.interval){
                counter.timer -= counter.interval;
                counter.count += 1;
                MessageEvent event = MessageEvent.of(39);
                event.sender = counter;
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                if (counter.count >= counter.max){
                    entity.deleteFromWorld();
                }
            }
        } else {
            // A counter already at max, including one that reached it on add, is removed without
            // another event.
            entity.deleteFromWorld();
        }
    }
}
