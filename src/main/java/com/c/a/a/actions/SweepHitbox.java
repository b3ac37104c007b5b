package com.c.a.a.actions;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 Moves horizontally with a rectangular hitbox. The first defender inside it is knocked back
 and damaged; otherwise GameState.fontE is damaged if inside. The entity is destroyed on a hit
 or once it passes X 0.
 */
public class SweepHitbox extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    public float width;        //hitbox width
    public float height;       //hitbox height
    //damage amount
    public long hitAmount;
    //knockback strength applied to a hit defender
    public float knockback;
    //float: horizontal speed in units per second
    public float speed;

    public SweepHitbox(){
        type = TYPE_ID;
    }

    /**
     * Nothing to reset here: all state comes from the entity's position on each frame.
     */
    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        Position pos = ResourceRegistry.positionGroup.get(entity);
        // Freed at the end of apply. No path returns early, so the rectangle always goes back to
        // the pool.
        Rectangle hitbox = Pools.obtain(Rectangle.class);

        boolean hit = false;
        // The entity moves before hits are tested. A negative speed heads toward X 0, where the
        // entity is destroyed.
        pos.x += speed * delta;
        hitbox.setSize(width, height);
        hitbox.setCenter(pos.x, pos.y);

        for(int i = 0, len = ResourceRegistry.defenderLayer.size(); i < len; i++){
            Entity target = ResourceRegistry.defenderLayer.get(i);
            Position tPos = ResourceRegistry.positionGroup.get(target);
            if(hitbox.contains(tPos.x, tPos.y)) {
                //first defender hit: destroy the sweep, knock back and damage the defender
                hit = true;
                // The event below still names this entity as sender after destroy. The break
                // limits a sweep to one defender.
                entity.deleteFromWorld();

                BattleHelper.knockback(engine, target, knockback, 0.05f);

                EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
                MessageEvent evt = MessageEvent.of(4);
                evt.set(entity, target, hitAmount, 1);
                eventSystem.enqueue(evt);
                break;
            }
        }

        //no defender hit: check the hero
        if(!hit && GameState.fontE != null && GameState.fontE.isActive()){
            // Reached only when no defender was hit, so there is at most one hit per frame.
            Position tPos = ResourceRegistry.positionGroup.get(GameState.fontE);
            if(hitbox.contains(tPos.x, tPos.y)){
                entity.deleteFromWorld();

                EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
                MessageEvent evt = MessageEvent.of(4);
                evt.set(entity, GameState.fontE, hitAmount, 1);
                eventSystem.enqueue(evt);
                BattleHelper.onHeroHit();
            }
        }

        // This also runs after a hit in the same frame.
        if(pos.x < 0f){
            entity.deleteFromWorld();
        }

        //return pooled hitbox rect
        Pools.free(hitbox);
    }
}
