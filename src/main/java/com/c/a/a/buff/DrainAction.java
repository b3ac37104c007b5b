/*
 * Drains an actor's damage while it lasts and dims its skeleton. update removes a TimerComponent
 * from entities in spellGroup and sets alpha to 0.7. test lowers damageOffset on each call until
 * offset passes delay, and finish brings alpha back to 1.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.TimerComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class DrainAction extends Effect {
   public float drainRate;
   public static final int typeId = TypeIds.next();
   public DrainAction() {
      type = typeId;
   }

   @Override
   public void setup(Engine comp, Entity target, Effect saved) {
      this.offset = 0.0F;
   }

   @Override
   public void update(Engine engine, Entity towerActorA, float delta) {
      if(ResourceRegistry.spellGroup.has(towerActorA)){
         towerActorA.removeComponent(TimerComponent.class);
         // changedInWorld lets the world re-check which systems hold the entity now that a
         // component is gone.
         towerActorA.changedInWorld();
      }
      ResourceRegistry.dropGroup.get(towerActorA).skeletonData.getColor().a = 0.7F;
   }

   @Override
   public boolean test(Engine comp, Entity target, float timer) {
      this.offset += timer;
      ActorComponent t = ResourceRegistry.bulletGroup.get(target);
      // The cut is not scaled by timer, so the total drained depends on the number of calls: with
      // drainRate 2, a random value of 0.5 removes 1 per call.
      t.damageOffset -= t.randomSource.get() * this.drainRate;
      return this.offset > this.delay;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {
      ResourceRegistry.dropGroup.get(target).skeletonData.getColor().a = 1.0F;
   }
}
