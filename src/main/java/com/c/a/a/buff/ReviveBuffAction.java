/*
 * Boosts an actor while it runs and shows a buff_revive sprite attached to it. update replaces any
 * earlier sprite with a new one, test adds the three rates to the actor's offsets until offset
 * passes delay, and finish detaches and deletes the sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class ReviveBuffAction extends Effect {
   public float rateS;
   public float rateT;
   public float rateR;
   private Entity reviveEffect;
   public static final int typeId = TypeIds.next();
   public ReviveBuffAction() {
      type = typeId;
   }

   private void clearEffect() {
      this.reviveEffect = null;
   }

   @Override
   public void setup(Engine comp, Entity target, Effect saved) {
      this.offset = 0.0F;
   }

   @Override
   public void update(Engine engine, Entity towerActorA, float delta) {
      if (this.reviveEffect != null) {
         ResourceRegistry.attachments.get(towerActorA).detach(this.reviveEffect);
         this.reviveEffect.deleteFromWorld();
      }
      this.clearEffect();
      this.offset = 0.0F;
      this.reviveEffect = EntityFactory.createSizedSprite(engine, -1000.0F, -1000.0F, "buff_revive", 32, 32, 34);
      ResourceRegistry.attachments.get(towerActorA).attach(this.reviveEffect);
   }
   @Override
   public boolean test(Engine comp, Entity owner, float updateFuncCP) {
      this.offset += updateFuncCP;
      ActorComponent actor = ResourceRegistry.bulletGroup.get(owner);
      // rateR and rateT are added per call, while rateS is scaled by the elapsed time: rateS 4
      // over a 0.25 frame adds 1 to defence.
      actor.damageOffset += this.rateR;
      actor.speedOffset += this.rateT;
      actor.defenseOffset += this.rateS * updateFuncCP;
      return this.offset > this.delay;
   }

   @Override
   public void finish(Engine comp, Entity target, float timer) {
      // This relies on update having created the sprite; reset only drops the reference without
      // deleting it.
      ResourceRegistry.attachments.get(target).detach(this.reviveEffect);
      this.reviveEffect.deleteFromWorld();
   }
   public void reset() {
      super.reset();
      this.clearEffect();
   }
}
