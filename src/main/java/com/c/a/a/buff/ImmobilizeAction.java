/*
 * Pins an actor in place: each test call marks it dead and sets its StopAtBlocker holding, and
 * finish clears both and resets its skeleton colour. setup and update only zero offset, so
 * reapplying restarts the count.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.StopAtBlocker;
import com.c.a.a.assets.ResourceRegistry;
import com.badlogic.gdx.graphics.Color;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class ImmobilizeAction extends Effect {
   public static final int typeId = TypeIds.next();
   public ImmobilizeAction() {
      type = typeId;
   }

   @Override
   public void setup(Engine comp, Entity target, Effect saved) {
      this.offset = 0.0F;
   }

   @Override
   public void update(Engine engine, Entity towerActorA, float delta) {
      this.offset = 0.0F;
   }

   @Override
   public boolean test(Engine engine, Entity target, float delta) {
      this.offset += delta;
      ResourceRegistry.bulletGroup.get(target).dead = true;
      StopAtBlocker sb = ((StopAtBlocker)ResourceRegistry.actionHolders.get(target).getAction(StopAtBlocker.TYPE_ID));
      // without a blocker action there is nothing to hold, so the effect ends at once
      boolean isFinsh =true;
      if(sb != null){
         sb.setHolding(true);
         // With a blocker, the hold lasts until offset exceeds delay, so a delay of 2 ends on the
         // first call after more than 2 seconds have added up.
         isFinsh = this.offset > this.delay;
      }
      return isFinsh;
   }

   @Override
   public void finish(Engine comp, Entity entity, float timer) {
      ResourceRegistry.bulletGroup.get(entity).dead = false;
      // Color.WHITE also sets alpha back to 1.
      ResourceRegistry.dropGroup.get(entity).skeletonData.setColor(Color.WHITE);
      StopAtBlocker sb = (StopAtBlocker)ResourceRegistry.actionHolders.get(entity).getAction(StopAtBlocker.TYPE_ID);
      if(sb != null) {
         sb.setHolding(false);
      }

   }
}
