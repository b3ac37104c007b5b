/*
 * Spawns a sized sprite on its owner, then for delay seconds keeps it at the owner's position plus
 * offset while its alpha rises and falls on an eased sine curve. The effect finishes once elapsed
 * time exceeds delay. followTarget only decides whether the sprite gets an EmptyComponent, and the
 * sprite entity is deleted on reset, not in finish.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class FadeEffectAction extends com.privodex.game.effect.Effect {
   private Entity effect;
   public boolean followTarget;
   public String spriteName;
   public int width;
   public int height;
   public float offsetX;
   public float offsetY;
   public static final int typeId = TypeIds.next();
   public FadeEffectAction() {
      type = typeId;
   }

   private void releaseEffect() {
      if (effect != null) {
         effect.deleteFromWorld();
         effect = null;
      }
   }

   @Override
   public void setup(Engine comp, Entity target, com.privodex.game.effect.Effect saved) {

   }

   @Override
   public void update(Engine engine, Entity tower, float offset) {
      this.offset = 0.0F;
      Position pos = ResourceRegistry.positions.get(tower);
      // The sprite starts at the owner's position without offsetX and offsetY; the first test call
      // applies them.
      this.effect = EntityFactory.createSizedSprite(engine, pos.x, pos.y, this.spriteName, this.width, this.height, 34);
      if(this.followTarget) {
         EmptyComponent objs = engine.createComponent(EmptyComponent.class);
         this.effect.addComponent(objs);
      }
   }

   @Override
   public boolean test(Engine comp, Entity owner, float position) {
      this.offset += position;
      float t = this.offset / this.delay;
      // pow2Out gives 1 - (t - 1)^2, so at t 0.5 the eased value is 0.75 and alpha is sin(0.75π),
      // about 0.71; alpha peaks where the eased value is 0.5, near t 0.29.
      float interpolation = Interpolation.pow2Out.apply(t);
      boolean isFinish;
      if(t > 1.0F) {
         isFinish = true;
      } else {
         isFinish = false;
         if (this.effect != null && this.effect.isActive()) {
            Position pos = ResourceRegistry.positions.get(owner);
            Position ec1 = ResourceRegistry.positions.get(this.effect);
            ec1.x = pos.x + this.offsetX;
            ec1.y = pos.y + this.offsetY;
            // fades in and back out over the delay
            ResourceRegistry.sprites.get(this.effect).alpha = MathUtils.sin(3.1415927F * interpolation);
         }
      }
      return isFinish;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {

   }
   public void reset() {
      super.reset();
      this.releaseEffect();
   }
}
