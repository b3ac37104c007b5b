/*
 * Moves its entity from (startX, startY) to (targetX, targetY) as a scene action, then fires
 * fire-arrow entities from that point. begin() resets the counters, sets phase 1 and turns the
 * entity toward the target; apply() is then called each frame with the frame time. Phase 1 eases
 * the position over 0.5 s with pow2Out. Phase 2 ticks a 0.3 s timer, spawns arrows through
 * fireArrow until shotLimit is reached and then deletes the entity. Each arrow flies toward a
 * randomly chosen target and carries a motion that lasts its flight time.
 */
package com.c.a.a.assets;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

public class FireArrowAction extends SceneAction {
   public float startX;
   public float startY;
   public float targetX;
   public float targetY;
   public long seed;
   public int shotLimit;
   private float elapsed;
   /**
    * 0 until begin runs, 1 while moving, 2 while firing; in any other value apply only adds time.
    */
   private int phase;
   private int shotsFired;
   private float shotTimer;
   /**
    * Taken once from TypeIds.next() at class load and shared by every instance.
    */
   public static final int arrowType = TypeIds.next();

   public FireArrowAction() {
      this.type = arrowType;
   }

   @Override
   public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float deltaTime) {
      elapsed += deltaTime;

      switch (phase) {
         // Phase 1: glide from the start point to the target point.
         case 1:
            // t reaches 1 after 0.5 s; for example, at 0.25 s t is 0.5 and pow2Out gives 0.75 of
            // the way.
            float t = elapsed / 0.5F;
            float progress = Interpolation.pow2Out.apply(t);
            Position position = ResourceRegistry.positionMapper.get(entity);

            if (t < 1.0F) {
               position.x = startX + (targetX - startX) * progress;
               position.y = startY + (targetY - startY) * progress;
            } else {
               // Snaps to the exact target so the firing point does not depend on where the last
               // eased frame landed.
               position.x = targetX;
               position.y = targetY;
               phase = 2;
               shotTimer = 0.0F;
               shotsFired = 0;
            }
            break;

         // Phase 2: fire an arrow every 0.3 seconds until the limit is reached.
         case 2:
            shotTimer += deltaTime;

            if (shotTimer > 0.3F) {
               shotsFired++;
               // Subtracting 0.3 instead of zeroing keeps the leftover time, so a long frame does
               // not push later shots back.
               shotTimer -= 0.3F;

               // shotsFired rises before this check, so with shotLimit 5 four arrows spawn and the
               // fifth tick deletes the entity.
               if (shotsFired < shotLimit) {
                  fireArrow(engine, targetX, targetY);
               } else {
                  entity.deleteFromWorld();
               }
            }
            break;
      }
   }

   private void fireArrow(Engine engine, float x, float y) {
      Entity target;

      // Takes the last defender only when that layer is non-empty and the random boolean is true;
      // otherwise it aims at GameState.fontE.
      if (ResourceRegistry.defenderLayer.size() > 0 && RandomUtil.randomBoolean()) {
         target = BattleHelper.getLastTarget(ResourceRegistry.defenderLayer);
      } else {
         target = GameState.fontE;
      }

      // With a null or inactive target no arrow is made, though apply has already counted the
      // shot.
      if (target != null && target.isActive()) {
         Position targetPos = ResourceRegistry.positionMapper.get(target);
         Entity arrow = EntityFactory.createSizedSprite(engine, x, y, "arrow_fire", 126, 45, 34);
         // Angle in degrees, 0 to 360, from the firing point to the target, counterclockwise from
         // the positive x axis.
         float angle = new Vector2(targetPos.x, targetPos.y).sub(x, y).nor().angle();
         Offset offset = engine.createComponent(Offset.class);
         float fireSpeed = 1000.0F;
         // Splits the speed of 1000 along that angle; for example, at 90 degrees offsetX is 0 and
         // offsetY is 1000.
         offset.offsetX = MathUtils.cosDeg(angle) * fireSpeed;
         offset.offsetY = MathUtils.sinDeg(angle) * fireSpeed;
         arrow.addComponent(offset);
         // The sprite is turned 180 degrees away from its travel angle.
         ResourceRegistry.transformMapper.get(arrow).rotation = angle + 180.0F;
         float distance = Vector2.dst(x, y, targetPos.x, targetPos.y);
         EntityAttribute attribute = engine.createComponent(EntityAttribute.class);
         // Motion length equals flight time at that speed; for example, a target 500 units away
         // gives 0.5 s.
         attribute.add(PoolFactory.createMotion(distance / fireSpeed, 41, seed, (Object) null));
         arrow.addComponent(attribute);
         ResourceRegistry.groupManager.add(arrow, "gp_bullet");
      }
   }

   @Override
   protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float deltaTime) {
      elapsed = 0.0F;
      phase = 1;
      shotsFired = 0;
      Vector2 direction = new Vector2(targetX, targetY);
      direction.sub(startX, startY);
      // A zero-length direction stays zero after nor, and its angle() is 0.
      ResourceRegistry.transformMapper.get(entity).rotation = direction.nor().angle();
   }
}
