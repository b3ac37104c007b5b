/*
 * Spawns a sized sprite beside its owner in update and pins it to the owner's position plus offset
 * on every test. After delay2 has run down, it fades the sprite to transparent over duration and
 * then deletes it. setup and finish do nothing, so the sprite is created only by update and
 * removed when the fade completes or the object is reset.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class DelayedEffectAction extends com.privodex.game.effect.Effect {
   private Entity effect;
   public String spriteName;
   public int width;
   public int height;
   public float offsetX;
   public float offsetY;
   public float delay2;
   public float duration;
   public static final int typeId = TypeIds.next();
   public DelayedEffectAction() {
      type = typeId;
   }

   private void releaseEffect() {
      if (effect != null) {
         effect.deleteFromWorld();
         effect = null;
      }
   }

   @Override
   public void setup(Engine engine, Entity target, com.privodex.game.effect.Effect saved) {

   }

   @Override
   public void update(Engine engine, Entity tower, float offset) {
      this.offset = 0.0F;
      Position pos = ResourceRegistry.positions.get(tower);
      float x = pos.x + this.offsetX;
      float y = pos.y;
      this.effect = EntityFactory.createSizedSprite(engine, x, y + this.offsetY, this.spriteName, this.width, this.height, 34);
      // The sprite always gets an EmptyComponent, which FadeEffectAction adds only when
      // followTarget is set.
      EmptyComponent cc = engine.createComponent(EmptyComponent.class);
      this.effect.addComponent(cc);
   }

   @Override
   public boolean test(Engine comp, Entity owner, float position) {
      this.delay2 -= position;
      // There is no null check, so update must have created the effect before the first test call.
      Position pos = ResourceRegistry.positions.get(owner);
      Position ec = ResourceRegistry.positions.get(this.effect);
      ec.x = pos.x + this.offsetX;
      ec.y = pos.y + this.offsetY;
      boolean finished;
      // after the delay has run out, the effect fades out over the duration
      if(this.delay2 <= 0.0F) {
         float t = this.offset + position;
         this.offset = t;
         // With duration 1 and 0.25 elapsed, alpha is 0.75; a duration of 0 makes t infinite or
         // NaN, and either way the else branch releases the sprite.
         t /= this.duration;
         if(t < 1.0F) {
            ResourceRegistry.sprites.get(this.effect).alpha = 1.0F - t;
            finished = false;
         } else {
            this.releaseEffect();
            finished = true;
         }
      } else {
         finished = false;
      }

      return finished;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {

   }
   public void reset() {
      super.reset();
      this.releaseEffect();
   }
}
