package com.c.a.a.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.ShakeMotion;
import com.privodex.game.motion.TrailComponent;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.os.Task;

/**
 Moves the entity along a quadratic Bezier curve to the horizontal center (y 410) over 1 second
 with pow2Out easing. On arrival adds a shake and a trail component, finishes and dispatches
 a Task for the entity.
 */
public class BezierMove extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    //float: half the game world width for bezier endpoint calculation
    static final float HALF_WIDTH = GameConfig.width*0.5f;

    private float elapsed;
    private Bezier<Vector2> path;
    private Vector2 position;

    public BezierMove(){
        type = TYPE_ID;
        position = new Vector2();
        path = new Bezier<>();
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //curve: current position -> control point at y 450 -> center at y 410
        elapsed = 0f;

        final Position pos = ResourceRegistry.positionGroup.get(entity);
        // The control point sits halfway in X between start and center. E.g. start x 100 with
        // width 1280 gives control (370, 450) and end (640, 410); the curve bends toward the
        // control point without passing through it.
        path.set(
                new Vector2(pos.x, pos.y),
                new Vector2((pos.x+HALF_WIDTH)/2, 450),
                new Vector2(HALF_WIDTH, 410)
        );
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed += delta;
        // Flight time is fixed at 1 second; min caps the ratio at 1.
        float ratio = Math.min(1f, elapsed / 1f);
        if(ratio < 1f) {
            // pow2Out moves fast at first and slows near the end.
            float fromStart = Interpolation.pow2Out.apply(ratio);
            this.path.valueAt(position, fromStart);

            Position pos = ResourceRegistry.positionGroup.get(entity);
            pos.x = this.position.x;
            pos.y = this.position.y;
        }else{
            //end point reached — shake + trail, then hand the entity over as a Task
            final ComponentSprite sprite = ResourceRegistry.spriteMapper.get(entity);

            // The arrival frame does not place the entity on the end point; it keeps the last
            // position taken from the curve.
            final ShakeMotion shakeMotion = engine.createComponent(ShakeMotion.class);
            shakeMotion.mode = 4;
            shakeMotion.intensity = 3f;
            entity.addComponent(shakeMotion);

            final TrailComponent trailMotion = engine.createComponent(TrailComponent.class);
            trailMotion.width = sprite.width;
            trailMotion.height = sprite.height;
            trailMotion.mode = 2;
            trailMotion.looping = false;
            // start() is called on the instance that addComponent returns.
            final TrailComponent final_comp = trailMotion; entity.addComponent(trailMotion);
            final_comp.start();

            finish(engine, layerSystem, entity, delta);

            // The Task is queued after finish, with this entity as its target.
            final Task task = Pools.obtain(Task.class);
            task.target = entity;
            EventDispatchSystem eventSys = engine.getSystem(EventDispatchSystem.class);
            eventSys.enqueue(task);
        }
    }
}
