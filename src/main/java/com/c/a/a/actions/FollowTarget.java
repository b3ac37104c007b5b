package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 Spinning projectile that chases a moving target with pow2Out easing and a 200-unit
 vertical sine arc. On arrival the entity is destroyed and the effect created from
 effectId is applied to the target.
 */
public class FollowTarget extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    //float: flight duration (seconds)
    public float duration;
    private float elapsed;  //accumulated time since action start (seconds)

    //effect type applied to target on arrival
    public int effectId;
    //entity to pursue
    public Entity target2;

    private float startX, startY;  //initial position to lerp from

    public FollowTarget(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        Position pos = ResourceRegistry.positionGroup.get(entity);
        elapsed = 0f;
        startX = pos.x;
        startY = pos.y;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //each frame: lerp toward the target's current position, spin 720 deg/sec
        elapsed += delta;
        // elapsed has already advanced even on a frame where the target is gone.
        if(target2 != null && target2.isActive()){
            ComponentSprite sprite = ResourceRegistry.spriteMapper.get(entity);
            Position targetPos = ResourceRegistry.positionGroup.get(target2);
            Position pos = ResourceRegistry.positionGroup.get(entity);

            sprite.rotation += 720f * delta;

            // The target's position is read on every frame, so the end point follows the target
            // while the start stays fixed.
            float x = targetPos.x;
            float y = targetPos.y;

            float ratio = elapsed / duration;
            float lambda = Interpolation.pow2Out.apply(ratio);
            if (ratio < 1f) {
                pos.x = startX + ((x - startX) * lambda);
                // The arc follows the eased lambda, so its 200-unit peak comes at lambda 0.5,
                // which is ratio about 0.29 with pow2Out.
                pos.y = startY + ((y - startY) * lambda) + (MathUtils.sin(MathUtils.PI * lambda) * 200f);
            }else{
                //arrival at target; apply the effect to it
                entity.deleteFromWorld();
                // The effect goes to target2, not to the projectile. The projectile is destroyed
                // just before and never snapped onto the target.
                BattleHelper.playSkillEffect(engine, target2, ActionFactory.create(effectId));
            }
        }else{
            //target removed mid-flight; destroy projectile
            entity.deleteFromWorld();
        }
    }
}
