package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.system.EntityEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 Homing arc projectile: flies toward CameraFollower.target along a path bent by sine offsets
 and turns the sprite to its direction of motion. On arrival it dispatches an EntityEvent;
 if the target is gone the projectile is destroyed.
 */
public class HomingArc extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    private float elapsed;        //accumulated time since action start (seconds)
    private float startX, startY; //origin position at action start

    //float: total flight duration in seconds
    public float duration;
    //float: horizontal sine offset at mid-flight
    public float arcWidth;
    //float: vertical sine offset at mid-flight
    public float arcHeight;
    //float: rotation offset added to computed angle
    public float angleOffset;
    //int: event kind sent on arrival
    public int eventType;
    //long: damage amount transmitted in the arrival event
    public long hitAmount;
    //Interpolation: optional progress curve (linear when null)
    public Interpolation easing;

    public HomingArc(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //reset elapsed; capture starting position
        elapsed = 0f;

        Position pos = ResourceRegistry.positionGroup.get(entity);
        startX = pos.x;
        startY = pos.y;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        CameraFollower camFollow = ResourceRegistry.followerGroup.get(entity);
        if(camFollow.target != null && camFollow.target.isActive()){
            elapsed += delta;

            float progress = elapsed / duration;
            // easing only reshapes the path. Arrival is judged on raw progress, so the flight
            // always lasts duration whatever the curve.
            float ratio = (easing == null) ? progress : easing.apply(progress);

            if(progress < 1f){
                Position targetPos = ResourceRegistry.positionGroup.get(camFollow.target);
                // If the target has no position, this frame does not move the projectile, but
                // elapsed has still advanced.
                if(targetPos != null){
                    //lerp toward target plus sine offsets peaking at mid-flight
                    Position pos = ResourceRegistry.positionGroup.get(entity);
                    ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(entity);
                    // Pooled vector, freed again in the same frame.
                    Vector2 vec2 = Pools.obtain(Vector2.class);
                    // prevX and prevY keep last frame's position for the heading. If the
                    // projectile did not move, nor() leaves a zero vector whose angle is 0, so
                    // rotation becomes just angleOffset.
                    float prevX = pos.x;
                    float prevY = pos.y;

                    // sin(π·ratio) is 0 at both ends and full at mid-flight, e.g. start (0,0),
                    // target (100,0), arcHeight 50 and ratio 0.5 give (50, 50).
                    pos.x = startX + ((targetPos.x - startX) * ratio) + (MathUtils.sin(MathUtils.PI * ratio) * arcWidth);
                    pos.y = startY + ((targetPos.y - startY) * ratio) + (MathUtils.sin(MathUtils.PI * ratio) * arcHeight);

                    //face the direction of motion
                    spriteComp.rotation = vec2.set(pos.x, pos.y).sub(prevX, prevY).nor().angle() + angleOffset;
                    Pools.free(vec2);
                }
            }else{
                //arrived: finish and dispatch eventType carrying hitAmount
                finish(engine, layerSystem, entity, delta);

                // The arrival frame does not move the projectile onto the target; it stays where
                // the last frame left it. hitAmount travels in the time field.
                EntityEvent msg = engine.createComponent(EntityEvent.class);
                msg.kind = eventType;
                msg.firstEntity = entity;
                msg.secondEntity = camFollow.target;
                msg.time = hitAmount;

                EventDispatchSystem eventSys = engine.getSystem(EventDispatchSystem.class);
                eventSys.dispatch(msg);
            }
        }else{
            //target gone — destroy projectile without emitting event
            entity.deleteFromWorld();
        }
    }
}
