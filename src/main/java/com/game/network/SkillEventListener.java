/*
 * Spine animation listener that turns animation events into game messages. onEvent looks up the
 * entity behind the animation state. When that entity's AnimationComponent has loop set, it
 * enqueues a MessageEvent on the engine's EventDispatchSystem. All other callbacks do nothing.
 */
package com.game.network;

import com.c.a.a.assets.AnimationListener;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.system.EventDispatchSystem;

public class SkillEventListener implements AnimationListener {

    EventDispatchSystem gameState;
    Engine playerNet;

    public SkillEventListener(Engine player) {
        this.playerNet = player;
        // Looked up once, so the engine must already have an EventDispatchSystem registered when
        // this listener is built.
        this.gameState = player.getSystem(EventDispatchSystem.class);
    }

    @Override
    public void onStart(TrackEntry entry, AnimationStateHolder animationState) {

    }

    @Override
    public void onInterrupt(TrackEntry entry, AnimationStateHolder animationState) {

    }

    @Override
    public void onComplete(TrackEntry entry, AnimationStateHolder animationState) {

    }

    @Override
    public void onEvent(TrackEntry entry, Event e, AnimationStateHolder animationState) {
        Entity target = animationState.getEntity();
        if (target == null)
            return;
        AnimationComponent anim = ResourceRegistry.dropGroup.get(target);
        // Clearing loop makes this one-shot: only the first event after loop is set yields a
        // message, and later events are dropped until loop is set true again.
        if (anim.loop) {
            anim.loop = false;

            // Event int 1 yields message type 7; any other value yields type 75 carrying that int
            // in count. Both carry the entity as sender and the animation name as target.
            switch (e.getInt()) {

                case 1:
                    MessageEvent msg1 = MessageEvent.of(7);
                    // Track time is in seconds; the long cast drops the fraction, so 1.8 becomes
                    // 1.
                    msg1.timestamp = (long) entry.getTrackTime();
                    msg1.sender = target;
                    msg1.target = entry.getAnimation().getName();
                    gameState.enqueue(msg1);
                    break;
                default:
                    MessageEvent msg = MessageEvent.of(75);
                    msg.timestamp = (long) entry.getTrackTime();
                    msg.count = e.getInt();
                    msg.sender = target;
                    msg.target = entry.getAnimation().getName();
                    gameState.enqueue(msg);
                    break;
            }
        }
    }

    @Override
    public void onEnd(TrackEntry entry, AnimationStateHolder animationState) {

    }

    @Override
    public void onDispose(TrackEntry entry, AnimationStateHolder animationState) {

    }
}
