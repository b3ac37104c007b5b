/*
 * Shows a sized sprite that follows its owner at a fixed offset, waits out delay3, then fades the
 * sprite out over duration. setup clears any earlier sprite and spawns a fresh one through update.
 * test moves the sprite on each call and reports when the fade is done, while finish and reset
 * delete the sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class AttachedEffectAction extends Effect {
   private Entity effect;
   public String spriteName;
   public int width;
   public int height;
   public float offsetX;
   public float offsetY;
   public float delay3;
   public float duration;
   public static final int typeId = TypeIds.next();
   public AttachedEffectAction() {
      type = typeId;
   }

   private void releaseEffect() {
      if (effect != null) {
         effect.deleteFromWorld();
         effect = null;
      }
   }

   @Override
   public void setup(Engine comp, Entity target, Effect saved) {
      releaseEffect();
      // A zero delta is passed because update only reads the owner's position.
      update(comp,target,0.0F);
   }

   @Override
   public void update(Engine engine, Entity tower, float delta) {
      this.offset = 0.0F;
      Position pos = ResourceRegistry.positions.get(tower);
      float x = pos.x + this.offsetX;
      float y = pos.y;
      effect = EntityFactory.createSizedSprite(engine, x, y + this.offsetY, this.spriteName, this.width, this.height, 34 );
   }

   @Override
   public boolean test(Engine comp, Entity owner, float position) {
      this.delay3 -= position;
      // -1 marks an effect entity that has already been removed
      if(this.effect != null && this.effect.isActive()) {
         Position pos = ResourceRegistry.positions.get(owner);
         Position ec = ResourceRegistry.positions.get(this.effect);
         ec.x = pos.x + this.offsetX;
         ec.y = pos.y + this.offsetY;
      }

      boolean finished;
      if(this.delay3 <= 0.0F) {

         // The whole frame delta counts toward the fade, including any part spent before delay3
         // reached zero.
         float t = this.offset + position;
         this.offset = t;
         t /= this.duration;
         // The check is negated so that a NaN ratio, as from duration 0 with no time elapsed, also
         // ends the effect; a null or inactive sprite entity ends it too.
         if(!(t < 1.0F) || this.effect == null || !this.effect.isActive()) {
            this.releaseEffect();
            finished = true;
            return finished;
         }
         // Alpha falls linearly: with duration 0.5 and 0.2 elapsed, t is 0.4 and alpha is 0.6.
         ResourceRegistry.sprites.get(this.effect).alpha = 1.0F - t;
      }
      finished = false;
      return finished;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {
      this.releaseEffect();
   }
   public void reset() {
      super.reset();
      this.releaseEffect();
   }
}
