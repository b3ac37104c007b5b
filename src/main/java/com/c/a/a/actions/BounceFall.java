package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

/**
 Throws the entity upward with a random sideways speed and lets it fall under gravity,
 keeping X between 20 and 1150. Once it lands (Y below 70) it fades out over 0.5s and is destroyed.
 */
public class BounceFall extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    private float time;           //time since landing
    public boolean mirrored;      //whether the sideways motion goes left

    public BounceFall(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //random upward speed 300-500 and sideways speed 120-180
        Offset offset = ResourceRegistry.offsetGroup.get(entity);
        // As in the class comment, the offsets act as speeds: upward 300-500, and sideways 120-180
        // with the sign set by mirrored.
        offset.offsetY = RandomUtil.randomIntInRange(300, 500);
        int x = RandomUtil.randomIntInRange(120, 180);
        offset.offsetX = (mirrored ? -1 : 1) * x;

        time = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        Position pos = ResourceRegistry.positionGroup.get(entity);
        Offset offset = ResourceRegistry.offsetGroup.get(entity);
        // Gravity is 1500 per second squared, e.g. an upward speed of 450 reaches zero after 0.3s.
        offset.offsetY += delta * -1500f;   //gravity

        // X is clamped to 20..1150 on every frame, after landing too.
        pos.x = (pos.x < 20) ? 20 : pos.x;
        pos.x = (pos.x > 1150) ? 1150 : pos.x;
        // The fade timer only advances on frames where Y is below 70.
        if(pos.y < 70){
            //landed: stop moving and fade out over 0.5s
            pos.y = 70;
            offset.offsetX = 0f;
            offset.offsetY = 0f;

            time += delta;
            // pow3Out drops alpha fast at first, e.g. at 0.25s ratio 0.5 gives alpha 1 - 0.875 =
            // 0.125.
            float ratio = time / 0.5f;
            if(ratio < 1f){
                ResourceRegistry.alphaGroup.get(entity).alpha = 1f - Interpolation.pow3Out.apply(ratio);
            }else{
                entity.deleteFromWorld();
            }
        }
    }
}
