/*
 * Drives a two-leg horizontal dash as a frame-by-frame scene action. begin records the entity's x,
 * starts the "move" animation, clears several attribute types, and unlocks movement on an attack
 * controller and a freeze effect if present. apply then steps through phases 1 to 4: slide to x
 * 1020 over 1.5 s, pause 0.1 s, flip and slide to x 80 over 1.5 s, wait 0.5 s, then finish. The
 * elapsed time is zeroed at each phase change, so every phase measures its own time from zero.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.FreezeSkill;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class BackDashSkill extends SceneAction {
   public static final int SKILL_ID = TypeIds.next();
   /**
    * Seconds spent in the current phase; reset to zero whenever phase advances.
    */
   private float elapsed;
   private float startX;
   /**
    * Current step, 1 to 4; begin sets it to 1 and only apply advances it.
    */
   private int phase;

   public BackDashSkill() {
      this.type = SKILL_ID;
   }

   @Override
   public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.elapsed += delta;
      Position pos = ResourceRegistry.positions.get(entity);
      float t;
      switch(this.phase) {
      case 1:
         // Each leg takes a fixed 1.5 s whatever the distance, so speed varies; for startX 620 at
         // elapsed 0.75 s, x = 620 + 400 * 0.5 = 820.
         t = this.elapsed / 1.5F;
         if (t < 1.0F) {
            pos.x = this.startX + (1020.0F - this.startX) * t;
         } else {
            // Snaps to the exact end point, because the last frame's t can overshoot 1.
            pos.x = 1020.0F;
            ++this.phase;
            this.elapsed = 0.0F;
            ResourceRegistry.dropGroup.get(entity).setAnimation(0, "idle", true);
         }
         break;
      case 2:
         // Holds in place for at least 0.1 s before the return leg starts.
         if (!(this.elapsed < 0.1F)) {
            this.elapsed = 0.0F;
            ++this.phase;
            ResourceRegistry.dropGroup.get(entity).setAnimation(0, "move", true);
            ResourceRegistry.dropGroup.get(entity).flipX = true;
            // The leg back to 80 interpolates from wherever phase 1 left the entity, read again
            // here.
            this.startX = ResourceRegistry.positions.get(entity).x;
         }
         break;
      case 3:
         t = this.elapsed / 1.5F;
         if (t < 1.0F) {
            pos.x = this.startX + (80.0F - this.startX) * t;
         } else {
            pos.x = 80.0F;
            ++this.phase;
            this.elapsed = 0.0F;
         }
         break;
      case 4:
         // After the 0.5 s hold, the multiplier is zeroed before finish ends the action.
         if (this.elapsed >= 0.5F) {
            ResourceRegistry.bulletGroup.get(entity).setMultiplier(0.0F);
            this.finish(engine, sortSystem, entity, delta);
         }
      }

   }

   @Override
   protected void begin(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.elapsed = 0.0F;
      this.startX = ResourceRegistry.positions.get(entity).x;
      this.phase = 1;
      // A larger outbound distance plays the move animation faster: startX 620 gives 400 / 200 =
      // 2x, while any distance under 200, or a negative one, stays at 1x.
      float distance = 1020.0F - this.startX;
      AnimationComponent anim = ResourceRegistry.dropGroup.get(entity);
      anim.setAnimationWithSpeed(0, "move", true, Math.max(1.0F, distance / 200.0F));
      anim.setAnimation(1, "move", false);
      anim.flipX = false;
      EntityAttribute attributes = ResourceRegistry.attributes.get(entity);
      // Removes these attribute types so other motion actions don't keep moving the entity during
      // the dash.
      attributes.removeType(SlideTo.TYPE_ID);
      attributes.removeType(WaterBoundEffect.typeId);
      attributes.removeType(WhirlwindSkill.typeId);
      ResourceRegistry.bulletGroup.get(entity).dead = false;
      // The status looked up under StopAtBlocker.TYPE_ID is cast to AttackController and, when
      // present, has its movement lock released.
      AttackController controller = (AttackController)BattleHelper.getStatusByType(entity, StopAtBlocker.TYPE_ID);
      if (controller != null) {
         controller.setMovementLocked(false);
      }

      FreezeSkill freeze = (FreezeSkill)BattleHelper.getStatusEffect(entity, FreezeSkill.TYPE_ID);
      if (freeze != null) {
         freeze.setDelays();
      }

   }
}
