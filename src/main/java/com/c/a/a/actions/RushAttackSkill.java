/*
 * Runs a horizontal rush attack as a scene action. begin puts the entity at x -120, starts phase 2
 * with a 0.6 s pow2In rush to x 1000, and raises the multiplier unless removeOnFinish is set.
 * During the rush, every enemy whose left edge is behind the entity's leading edge is pushed just
 * ahead of it. On arrival it spawns a critical-hit sprite carrying a combo-strike attribute, plays
 * the jump animation and a sound, then waits 0.3 s in phase 3. Then it either deletes the entity
 * or zeroes the multiplier and finishes. Phase 1 eases out to targetX and then hands over to phase
 * 2 aimed at 1000.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class RushAttackSkill extends SceneAction {
   public static final int SKILL_ID = TypeIds.next();
   private Position position;
   public float startX;
   private float targetX;
   private float timer;
   private float duration;
   /**
    * Passed to the combo strike created on arrival.
    */
   public long hitTime;
   private AnimationComponent animation;
   /**
    * When set, the entity is drawn at 0.6 alpha and is deleted at the end instead of finishing.
    */
   public boolean removeOnFinish;
   private int phase;

   public RushAttackSkill() {
      this.type = SKILL_ID;
   }

   @Override
   public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.timer += delta;
      float t;
      switch(this.phase) {
      case 1:
         t = this.timer / this.duration;
         if (t < 1.0F) {
            t = Interpolation.pow2Out.apply(t);
            this.position.x = this.startX + (this.targetX - this.startX) * t;
         } else {
            this.timer = 0.0F;
            this.position.x = this.targetX;
            this.phase = 2;
            this.animation.flipX = false;
            this.startX = this.targetX;
            this.targetX = 1000.0F;
         }
         break;
      case 2:
         t = this.timer / this.duration;
         if (t < 1.0F) {
            t = Interpolation.pow2In.apply(t);
            this.position.x = this.startX + (this.targetX - this.startX) * t;
         } else {
            this.timer = 0.0F;
            this.position.x = this.targetX;
            this.phase = 3;
            // The sprite spawns 1000 above the entity, and landRight is 150 past targetX, 1150 for
            // the default target.
            float landY = this.position.y + 1000.0F;
            float landRight = this.targetX + 150.0F;
            Entity critEffect = EntityFactory.createSizedSprite(engine, this.position.x, landY, "combine_critical_hit", 300, 403, 18);
            EntityAttribute effectAttributes = engine.createComponent(EntityAttribute.class);
            // The combo strike receives 0.4, the point (landRight, landY), the point (landRight, y
            // - 100), hitTime, 500, 2 and 1.
            effectAttributes.add(PoolFactory.createComboStrike(0.4F, landRight, landY, landRight, this.position.y - 100.0F, this.hitTime, 500.0F, 2, 1.0F));
            critEffect.addComponent(effectAttributes);
            this.animation.setAnimation(0, "attack_jump2", false);
            MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
            musicManager.playSound("sfx_swordman_pre_jump.mp3");
         }

         // push enemies ahead of the rushing entity
         ImmutableBag<Entity> enemies = ResourceRegistry.alienLayer;
         // Leading (right) edge of the entity; a width of 100 at x 500 gives 550.
         float leftBound = this.animation.width / 2.0F + this.position.x;
         int i = 0;

         for(int count = enemies.size(); i < count; ++i) {
            Entity enemy = enemies.get(i);
            Position enemyPos = ResourceRegistry.positions.get(enemy);
            AnimationComponent enemyAnim = ResourceRegistry.dropGroup.get(enemy);
            float enemyLeft = enemyPos.x - enemyAnim.width / 2.0F;
            // An enemy 80 wide at x 570 has its left edge at 530, which is below 550, so it moves
            // to 550 + 40 = 590, clear of the entity. The push also runs on the arrival frame.
            if (enemyLeft < leftBound) {
               enemyPos.x = leftBound + enemyAnim.width / 2.0F;
            }
         }
         break;
      case 3:
         // Holds 0.3 s after the strike is spawned before ending.
         if (this.timer > 0.3F) {
            if (this.removeOnFinish) {
               entity.deleteFromWorld();
            } else {
               ResourceRegistry.bulletGroup.get(entity).setMultiplier(0.0F);
               this.finish(engine, sortSystem, entity, delta);
            }
         }
      }

   }

   @Override
   protected void begin(Engine engine, LayerSortSystem sortSystem, Entity entity, float delta) {
      this.timer = 0.0F;
      // Starts directly in phase 2, rushing from -120 to 1000 in 0.6 s.
      this.phase = 2;
      this.duration = 0.6F;
      this.startX = -120.0F;
      this.targetX = 1000.0F;
      this.animation = ResourceRegistry.dropGroup.get(entity);
      this.position = ResourceRegistry.positions.get(entity);
      this.position.x = this.startX;
      this.animation.setAnimation(1, "attack_rush", false);
      // Track 1 is allowed to run up to 5 s.
      this.animation.getTrack(1).setAnimationEnd(5.0F);
      this.animation.flipX = false;
      // The multiplier is raised only when the action will finish normally, the same case in which
      // phase 3 resets it to 0.
      if (!this.removeOnFinish) {
         ResourceRegistry.bulletGroup.get(entity).setMultiplier(5.0F);
      } else {
         this.animation.skeletonData.getColor().a = 0.6F;
      }

   }
}
