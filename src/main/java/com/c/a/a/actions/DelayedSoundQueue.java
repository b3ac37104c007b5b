package com.c.a.a.actions;

import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 Plays queued animations one after another while the owner stays within range.
 Finishes when the entity has no owner, the owner is out of range or the queue is empty.
 */
public class DelayedSoundQueue extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    private float timer;
    //float: seconds between queued animations
    public float delay;
    //float: max horizontal distance to the owner
    public float range;
    //int: value written to ActorComponent.activeTarget before each animation
    public int stateValue;
    //Array<String>: animation names played in order
    public Array<String> pendingNames = new Array<>();

    public DelayedSoundQueue() {
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta) {
        //reset timer; set range; start the first queued animation
        timer = 0f;
        ActorComponent bulletComp = ResourceRegistry.bulletGroup.get(entity);
        // Written once at start. The same range is the distance isTargetInRange checks against.
        bulletComp.attackRange = range;

        // A missing or out-of-range owner, or an empty queue, finishes the action at once without
        // playing anything. The range check runs first, so in that case the queue is left
        // untouched.
        if (!isTargetInRange(entity) || !playNextPending(entity)) {
            finish(engine, layerSystem, entity, delta);
        }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta) {
        //after each delay: play the next animation while the owner is in range, otherwise finish
        timer += delta;

        // The test is strictly greater than delay. playNextPending resets the timer on every call,
        // even when the queue is already empty.
        if (timer > delay) {
            if (isTargetInRange(entity)) {
                if (!playNextPending(entity)) {
                    finish(engine, layerSystem, entity, delta);
                }
            }else{
                finish(engine, layerSystem, entity, delta);
            }
        }
    }

    private boolean isTargetInRange(Entity entity) {
        ActorComponent actor = ResourceRegistry.bulletGroup.get(entity);
        //no owner counts as out of range
        if (actor.owner == null) {
            return false;
        }

        Position pos1 = ResourceRegistry.positionGroup.get(entity);
        Position pos2 = ResourceRegistry.positionGroup.get(actor.owner);

        // Only X distance counts, and a distance exactly equal to range is still in range.
        return !(Math.abs(pos1.x - pos2.x) > range);
    }

    private boolean playNextPending(Entity entity) {
        //reset timer and play the next queued animation, if any
        timer = 0f;
        boolean result = false;

        if(pendingNames.size > 0){
            ActorComponent actor = ResourceRegistry.bulletGroup.get(entity);
            actor.activeTarget = stateValue;

            // Names are taken in FIFO order and removed, so the queue is consumed and must be
            // refilled before the instance is reused.
            BattleHelper.playAnimationLooped(entity, pendingNames.removeIndex(0), false, true, 1f);
            result = true;
        }

        return result;
    }
}
