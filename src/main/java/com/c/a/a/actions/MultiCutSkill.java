/*
 * Moves an entity through the first pointCount waypoints of the shared MultiCutPath at a fixed
 * speed, each segment eased with pow2Out. While a segment runs, a hit box 1.5 times the sprite
 * size follows the entity and queues one hit event per enemy per segment. At each waypoint it
 * snaps into place, posts event 1021 and rotates or flips the sprite toward the next point. Once
 * the list is empty it returns the "tg_swordman" entity to x 1020 on lane 1, releases its movement
 * lock and deletes this entity. begin sets BattleState.multiCutActive and reset clears it.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class MultiCutSkill extends SceneAction {
   public static final int SKILL_ID = TypeIds.next();
   /**
    * Shared waypoints built once in the static initializer; every instance reads the same vectors.
    */
   static Array<Vector2> path;
   /**
    * How many leading path points to visit; capped at the path size, and begin needs at least one.
    */
   public int pointCount;
   /**
    * Units per second; each segment's duration is its length divided by this.
    */
   public float speed;
   private Position position;
   /**
    * Waypoints still to visit, head first; these are the shared path vectors themselves, not
    * copies.
    */
   private Array<Vector2> points;
   public long hitTime;
   /**
    * Enemies already hit in the current segment; cleared at each waypoint.
    */
   private Array<Entity> hitTargets;
   private Rectangle hitBox;
   private float startX;
   private float startY;
   private float duration;
   private float timer;

   /**
    * Returns total travel time in seconds, not distance: each hop's length divided by speed,
    * summed from the given start through the first pointCount points. With speed 840 and a start
    * 840 units from the first point, that hop adds 1 s.
    */
   public float pathLengthFrom(float startX, float startY) {
      Array tempPoints = new Array();
      // Caps the count at the path size, and a count of zero returns 0.
      int count = Math.min(this.pointCount, path.size);

      for(int i = 0; i < count; ++i) {
         tempPoints.add(path.get(i));
      }

      Vector2 temp = Pools.obtain(Vector2.class);
      float totalLength = 0.0F;

      while(tempPoints.size > 0) {
         Vector2 nextPoint = (Vector2)tempPoints.removeIndex(0);
         totalLength += temp.set(startX, startY).dst(nextPoint.x, nextPoint.y) / this.speed;
         startX = nextPoint.x;
         startY = nextPoint.y;
      }

      Pools.free(temp);
      return totalLength;
   }

   public MultiCutSkill() {
      this.points = new Array();
      this.hitTargets = new Array();
      this.hitBox = new Rectangle();
      this.type = SKILL_ID;
   }

   @Override
   public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.timer += delta;
      // Points remain: advance along the current segment; otherwise wrap up.
      if (this.points.size > 0) {
         Vector2 target = this.points.first();
         // Eases out; at half the duration pow2Out gives 0.75, so the entity has covered three
         // quarters of the segment.
         float t = this.timer / this.duration;
         if (t < 1.0F) {
            t = Interpolation.pow2Out.apply(t);
            this.position.x = this.startX + (target.x - this.startX) * t;
            this.position.y = this.startY + (target.y - this.startY) * t;
            // Hit box is re-centred each frame; its size was set once in begin.
            this.hitBox.setCenter(this.position.x, this.position.y);
            ImmutableBag<Entity> enemies = ResourceRegistry.alienLayer;
            EventDispatchSystem eventDispatch = engine.getSystem(EventDispatchSystem.class);
            int i = 0;

            for(int count = enemies.size(); i < count; ++i) {
               Entity enemy = enemies.get(i);
               Position enemyPos = ResourceRegistry.positions.get(enemy);
               // each enemy is hit at most once per segment
               if (this.hitBox.contains(enemyPos.x, enemyPos.y) && !this.hitTargets.contains(enemy, true)) {
                  this.hitTargets.add(enemy);
                  MessageEvent event = MessageEvent.of(4);
                  event.set(entity, enemy, this.hitTime, 1);
                  eventDispatch.enqueue(event);
               }
            }

            // Returns mid-segment so the arrival steps below run only when t reaches 1.
            return;
         }

         // Arrival: snap to the waypoint and pop it, so first() becomes the next target.
         this.position.x = target.x;
         this.position.y = target.y;
         this.points.removeIndex(0);
         ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 0.4F);
         if (this.points.size > 0) {
            Vector2 temp = Pools.obtain(Vector2.class);
            Vector2 nextPoint = this.points.first();
            float distance = temp.set(this.position.x, this.position.y).dst(nextPoint.x, nextPoint.y);
            // Vector2.angle gives degrees from 0 to 360; above 90 the sprite flips and turns by
            // minus 180, so a leftward move at 180 becomes flipped with rotation 0.
            float rotation = temp.set(nextPoint.x, nextPoint.y).sub(this.position.x, this.position.y).angle();
            ComponentSprite sprite = ResourceRegistry.sprites.get(entity);
            if (rotation > 90.0F) {
               sprite.flipped = true;
               rotation -= 180.0F;
            } else {
               sprite.flipped = false;
            }

            sprite.rotation = rotation;
            // 840 units at speed 840 gives a 1 s segment; the timer and start point restart for
            // it.
            this.duration = distance / this.speed;
            this.timer = 0.0F;
            this.startX = this.position.x;
            this.startY = this.position.y;
            Pools.free(temp);
            // Lets enemies hit in the last segment be hit again on this one.
            this.hitTargets.clear();
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_swordman_multi_cut.mp3");
         }
      } else {
         // Finds the "tg_swordman" tagged entity; it is updated only if it exists and is active.
         Entity hero = ResourceRegistry.tagManager.getEntity("tg_swordman");
         if (hero != null && hero.isActive()) {
            ActorComponent actor = ResourceRegistry.bulletGroup.get(hero);
            actor.hitCount = 1;
            actor.dead = false;
            Position pos = ResourceRegistry.positions.get(hero);
            // Places it at the path's final point, x 1020 and 66 above lane 1.
            pos.x = 1020.0F;
            pos.y = BattleHelper.getDistanceByLine(1) + 66.0F;
            EntityAttribute attributes = ResourceRegistry.attributes.get(hero);
            attributes.removeType(DelayedMoveEffect.typeId);
            actor.setMultiplier(0.0F);
            AttackController controller = (AttackController)attributes.getAction(AttackController.typeId);
            if (controller != null) {
               controller.setMovementLocked(false);
            }
         }

         // Ends by deleting this entity rather than calling finish.
         entity.deleteFromWorld();
      }

   }

   @Override
   protected void begin(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.points.clear();
      // Copies the leading points from the shared path; with none, points.first() below throws on
      // the empty Array.
      int count = Math.min(this.pointCount, path.size);

      for(int i = 0; i < count; ++i) {
         this.points.add(path.get(i));
      }

      this.position = ResourceRegistry.positions.get(entity);
      ComponentSprite sprite = ResourceRegistry.sprites.get(entity);
      Vector2 temp = Pools.obtain(Vector2.class);
      Vector2 nextPoint = this.points.first();
      float distance = temp.set(this.position.x, this.position.y).dst(nextPoint.x, nextPoint.y);
      float rotation = temp.set(nextPoint.x, nextPoint.y).sub(this.position.x, this.position.y).angle();
      // Hit box is 1.5 times the sprite's width and height; a 100 by 80 sprite gives 150 by 120.
      this.hitBox.setSize(sprite.width * 1.5F, sprite.height * 1.5F);
      if (rotation > 90.0F) {
         sprite.flipped = true;
         rotation -= 180.0F;
      } else {
         sprite.flipped = false;
      }

      sprite.rotation = rotation;
      this.duration = distance / this.speed;
      this.timer = 0.0F;
      this.startX = this.position.x;
      this.startY = this.position.y;
      Pools.free(temp);
      BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
      // Flag stays set until reset clears it.
      battleState.multiCutActive = true;
      ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_swordman_multi_cut.mp3");
   }

   @Override
   public void reset() {
      super.reset();
      BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
      // Clears the flag that begin set.
      battleState.multiCutActive = false;
   }

   static {
      // Builds the shared waypoint list once for all instances.
      path = new MultiCutPath();
   }
}
