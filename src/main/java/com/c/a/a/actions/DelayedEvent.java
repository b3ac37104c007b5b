package com.c.a.a.actions;

import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 Finishes and sends a MessageEvent after a delay.
 */
public class DelayedEvent extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    private float elapsed;
    //float: wait duration (seconds) before event fires
    public float delay;

    //Object: event target
    public Object payload;
    //long: value carried by the event
    public long value;
    //int: event kind
    public int eventType;

    public DelayedEvent(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta) {
        elapsed = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed += delta;

        // Because the test is >=, a delay of 0 fires on the first apply.
        if(elapsed >= delay){
            //timer expired; finish action and send the event
            finish(engine, layerSystem, entity, delta);

            // The action is finished before the event is built and queued.
            MessageEvent evt = MessageEvent.of(eventType);
            evt.sender = entity;
            evt.target = payload;
            // value travels in the timestamp field, and payload may be any object.
            evt.timestamp = value;

            EventDispatchSystem msgSystem = engine.getSystem(EventDispatchSystem.class);
            msgSystem.enqueue(evt);
        }
    }
}
