package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 Fades the sprite from full to zero over duration with pow5Out easing, then destroys the entity.
 */
public class FadeOut extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    private float elapsed;     //accumulated time since fade-out began (seconds)

    //float: fade duration in seconds
    public float duration;

    public FadeOut(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //ratio 0 gives full alpha, ratio 1 gives zero; destroy on completion
        elapsed += delta;
        float ratio = elapsed / duration;
        // Applying pow5Out to the remaining fraction keeps alpha high until late, e.g. halfway it
        // is 1 - 0.5^5 ≈ 0.97.
        float fromOrigin = Interpolation.pow5Out.apply(1f - ratio);

        // A duration of 0 makes ratio infinite or NaN. Both fail this test, so the entity is
        // destroyed on the first apply.
        if (ratio < 1f) {
            ResourceRegistry.spriteMapper.get(entity).alpha = fromOrigin;
            return;
        }

        entity.deleteFromWorld();
    }
}
