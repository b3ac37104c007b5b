/*
 * Runs a jump-and-slam attack as a scene action. begin raises the multiplier, plays the somersault
 * animation, disables the attack controller and plays a sound. In phase 1 the entity rises to y
 * 1000 with pow2In easing. It is then placed at x 180 above the target's lane, or lane 2 with no
 * active target, and phase 3 drops it onto that lane. On landing every enemy in the alien layer
 * within hitRadius gets a hit event and a move effect, an explosion sprite and sound are spawned,
 * the controller is re-enabled and the action finishes.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class DownThrustSkill extends SceneAction {
   public static final int SKILL_ID;
   /**
    * The entity's Position component, cached in begin and written directly each frame.
    */
   Position position;
   public long hitTime;
   private float timer;
   private float duration;
   private float startY;
   private float landY;
   private int phase;
   private int effectSlot;
   /**
    * Landing radius; compared squared against each enemy's distance.
    */
   public float hitRadius;
   /**
    * Amount passed to BattleHelper.applyMoveEffect for every enemy inside the radius.
    */
   public float damage;

   public DownThrustSkill() {
      this.type = SKILL_ID;
   }

   @Override
   public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.timer += delta;
      float t;
      switch(this.phase) {
      case 1:
         // rise off-screen, then drop onto the target lane
         t = this.timer / this.duration;
         // Eased rise over 0.4 s; for startY 300 at t 0.5, pow2In gives 0.25, so y = 300 + 700 *
         // 0.25 = 475.
         if (t < 1.0F) {
            t = Interpolation.pow2In.apply(t);
            this.position.y = this.startY + (1000.0F - this.startY) * t;
         } else {
            // Goes straight to the drop phase with a 0.3 s fall; the animation end is set 0.1 s
            // past the fall, at 0.4 s.
            this.phase = 3;
            this.timer = 0.0F;
            this.duration = 0.3F;
            AnimationComponent trackEntry = ResourceRegistry.dropGroup.get(entity);
            trackEntry.setAnimation(1, "downthrust", true);
            TrackEntry track = trackEntry.getTrack(1);
            if (track != null) {
               track.setAnimationEnd(this.duration + 0.1F);
            }

            // The lane comes from the current target's slot component when that target exists and
            // is active, otherwise lane 2.
            if (GameState.targetEntity != null && GameState.targetEntity.isActive()) {
               this.effectSlot = ResourceRegistry.slots.get(GameState.targetEntity).slot;
            } else {
               this.effectSlot = 2;
            }

            float baseY = BattleHelper.getDistanceByLine(this.effectSlot);
            // Puts the entity's centre half its height above the lane's base; base 200 and height
            // 132 give landY 266.
            this.landY = baseY + trackEntry.height / 2.0F;
            // Fixes x at 180 and startY at 1000, so the drop begins where the rise ended.
            this.position.x = 180.0F;
            this.startY = 1000.0F;
         }
         break;
      case 2:
         // Same lane and landing setup as the phase-1 transition, but with a 1.3 s fall and the
         // end time applied to track 0.
         if (this.timer >= this.duration) {
            this.phase = 3;
            this.timer = 0.0F;
            this.duration = 1.3F;
            AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
            animation.setAnimation(1, "downthrust", true);
            TrackEntry track = animation.getTrack(0);
            if (track != null) {
               track.setAnimationEnd(this.duration + 0.1F);
            }

            if (GameState.targetEntity != null && GameState.targetEntity.isActive()) {
               this.effectSlot = ResourceRegistry.slots.get(GameState.targetEntity).slot;
            } else {
               this.effectSlot = 2;
            }

            float baseY = BattleHelper.getDistanceByLine(this.effectSlot);
            this.landY = baseY + animation.height / 2.0F;
            this.position.x = 180.0F;
            this.startY = 1000.0F;
         }
         break;
      case 3:
         t = this.timer / this.duration;
         if (t < 1.0F) {
            t = Interpolation.pow2In.apply(t);
            this.position.y = this.startY + (this.landY - this.startY) * t;
         } else {
            // Clamps to landY so impact is checked at the exact landing point.
            this.position.y = this.landY;
            AnimationComponent trackEntry = ResourceRegistry.dropGroup.get(entity);
            trackEntry.setAnimation(1, "idle", false);
            trackEntry.getTrack(1).setTrackEnd(0.1F);
            ImmutableBag<Entity> enemies = ResourceRegistry.alienLayer;
            // Squared distances avoid a square root; with hitRadius 100 the limit is 10000, so an
            // enemy 60 right and 80 up (3600 + 6400 = 10000) is not hit, since the test is strict.
            float radiusSq = this.hitRadius * this.hitRadius;
            float px = this.position.x;
            float py = this.position.y;
            EventDispatchSystem eventDispatch = engine.getSystem(EventDispatchSystem.class);
            int i = 0;

            for(int count = enemies.size(); i < count; ++i) {
               Entity enemy = enemies.get(i);
               Position enemyPos = ResourceRegistry.positions.get(enemy);
               if (Vector2.dst2(px, py, enemyPos.x, enemyPos.y) < radiusSq) {
                  AnimationComponent enemyAnim = ResourceRegistry.dropGroup.get(enemy);
                  // Each enemy inside the radius gets a type-4 MessageEvent carrying this entity,
                  // the enemy and hitTime, queued on the EventDispatchSystem.
                  MessageEvent event = MessageEvent.of(4);
                  event.set(entity, enemy, this.hitTime, 1);
                  eventDispatch.enqueue(event);
                  // The move effect is applied at half the enemy's height, after the hit event is
                  // queued.
                  BattleHelper.applyMoveEffect(engine, enemy, this.damage, 0.0F, enemyAnim.height / 2.0F);
               }
            }

            // The explosion sprite is placed 30 right of the entity and half its height below its
            // centre.
            EntityFactory.createInterpolatedSprite(engine, this.position.x + 30.0F, this.position.y - trackEntry.height * 0.5F, "fx_explode2", 269, 240, 34, 0.1F, 0.2F, null);
            MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
            musicManager.playSound("sfx_explosion.mp3");
            EventBus bus = ServiceLocator.getInjector().getInstance(EventBus.class);
            // Posts id 1021 with 0.5 on the shared EventBus; MultiCutSkill posts the same id with
            // 0.4.
            bus.post(1021, 0.5F);
            ActorComponent bullet = ResourceRegistry.bulletGroup.get(entity);
            // Stores the landing lane in the actor's hitCount.
            bullet.hitCount = this.effectSlot;
            bullet.setMultiplier(0.0F);
            // Reverses begin's setDisabled(true) and clears the controller's cooldowns before
            // finishing.
            AttackController controller = (AttackController)BattleHelper.getStatusByType(entity, AttackController.typeId);
            if (controller != null) {
               controller.setDisabled(false);
               controller.clearCooldowns();
            }

            this.finish(engine, sortSystem, entity, delta);
         }
      }

   }

   @Override
   protected void begin(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      // Multiplier 5 for the whole attack; the landing branch resets it to 0.
      ResourceRegistry.bulletGroup.get(entity).setMultiplier(5.0F);
      BattleHelper.playAnimationLooped(entity, "somersault", true, false, 1.5F);
      this.position = ResourceRegistry.positions.get(entity);
      // Starts at phase 1, rising from the current y over 0.4 s.
      this.phase = 1;
      this.startY = this.position.y;
      this.duration = 0.4F;
      this.timer = 0.0F;
      AttackController playerAttack = (AttackController)BattleHelper.getStatusByType(entity, AttackController.typeId);
      if (playerAttack != null) {
         playerAttack.setDisabled(true);
      }

      MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
      musicManager.playSound("sfx_swordman_rescue.mp3");
   }

   static {
      // Reserves a unique type id once, when the class loads.
      SKILL_ID = TypeIds.next();
   }
}
