/*
 * Places two fire_point sprites beside a tower and, for delay seconds, reports the skill as fired
 * every fireInterval by adding experience and dispatching a MessageEvent. update builds the
 * sprites and resets both timers, and test advances the timers and fires. finish and reset delete
 * the sprites, and test ends the action once delay is exceeded.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;

public class FirePointAction extends com.privodex.game.effect.Effect {
   private Entity leftFirePoint;
   private Entity rightFirePoint;
   public long skillId;
   public float fireInterval;
   private float fireTimer;
   public static final int typeId = TypeIds.next();
   public FirePointAction() {
      type = typeId;
   }

   private void releaseFirePoints() {
      if (leftFirePoint != null) {
         leftFirePoint.deleteFromWorld();
         leftFirePoint = null;
      }
      if (rightFirePoint != null) {
         rightFirePoint.deleteFromWorld();
         rightFirePoint = null;
      }

   }

   @Override
   public void setup(Engine comp, Entity target, com.privodex.game.effect.Effect saved) {
      this.offset = 0.0F;
   }

   @Override
   public void update(Engine engine, Entity tower, float delta) {
      this.releaseFirePoints();
      this.fireTimer = 0.0F;
      this.offset = 0.0F;
      Position pos = ResourceRegistry.positions.get(tower);
      // The left point sits at (x - 10, y - 3) and the right at (x + 10, y + 3).
      this.leftFirePoint = EntityFactory.createSizedSprite(engine, pos.x - 10.0F, pos.y - 3.0F, "fire_point", 57, 56, 34);
      this.rightFirePoint = EntityFactory.createSizedSprite(engine, pos.x + 10.0F, pos.y + 3.0F, "fire_point", 57, 56, 34);
   }

   @Override
   public boolean test(Engine engine, Entity tower, float delta) {
      boolean finished = true;
      this.offset += delta;
      this.fireTimer += delta;
      Position pos = ResourceRegistry.positions.get(tower);
      // Only x follows the tower, and the y set at spawn is kept. The left point is not
      // null-checked, so update must run before test.
      ResourceRegistry.positions.get(this.leftFirePoint).x = pos.x - 10.0F;
      if(this.rightFirePoint != null && this.rightFirePoint.isActive()) {
         ResourceRegistry.positions.get(this.rightFirePoint).x = pos.x + 10.0F;
      }

      if(!(this.offset > this.delay)) {
         if (this.fireTimer >= this.fireInterval) {
            // the action ends when the tower's cooldown is not ready
            if (!ResourceRegistry.cooldowns.get(tower).isReady()) {
               return finished;
            }
            // Subtracting instead of zeroing keeps the leftover: interval 0.5 and a timer of 0.6
            // fire once and leave 0.1. At most one shot fires per call, even if several intervals
            // have passed.
            fireTimer -= this.fireInterval;
            BattleHelper.addExperience(skillId);
            MessageEvent msgEvent = MessageEvent.of(4);
            msgEvent.set((Entity) null, tower, skillId, 1);
            engine.getSystem(EventDispatchSystem.class).dispatch(msgEvent);
         }
         finished = false;
      }

      return finished;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {
      this.releaseFirePoints();
   }
   public void reset() {
      super.reset();
      this.releaseFirePoints();
   }
}
