/*
 * Stuns an actor. createEffect places the fx_faint sprite at the owner plus offset. Each
 * updateEffect call holds the actor's StopAtBlocker and marks it dead until offset passes delay,
 * then releases both.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.StopAtBlocker;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class FaintAction extends EffectSkill {
   public static final int typeId = TypeIds.next();
   public FaintAction(){
      type =typeId;
   }
   @Override
   public Entity createEffect(Engine engine, Entity componen) {
      Position pos = ResourceRegistry.positions.get(componen);
      float x = pos.x + this.offsetX;
      float y = pos.y;
      return EntityFactory.createSizedSprite(engine, x, y + this.offsetY, "fx_faint", 69, 39, 34);
   }

   @Override
   public void setup(Engine comp, Entity target, Effect saved) {
      this.offset = 0.0F;
      // Reapplying keeps the longer stun: its own delay of 1 against a saved delay of 2.5 gives
      // 2.5; saved must be a non-null FaintAction, or the cast or the field read fails.
      this.delay = Math.max(this.delay, ((FaintAction)saved).delay);
   }

   @Override
   public boolean updateEffect(Engine engine, Entity componen, float n) {
      this.offset += n;
      StopAtBlocker target= (StopAtBlocker) (ResourceRegistry.actionHolders.get(componen).getAction(StopAtBlocker.TYPE_ID));
      if(target !=null){
         target.setHolding(true);
      }
      // The flag is set again on every call until the release branch clears it.
      ResourceRegistry.bulletGroup.get(componen).dead =true;
      boolean finished;
      if(this.offset > this.delay) {
         if(target != null) {
            target.setHolding(false);
         }
         ResourceRegistry.bulletGroup.get(componen).dead = false;
         finished = true;
      } else {
         finished = false;
      }
      return finished;
   }
}
