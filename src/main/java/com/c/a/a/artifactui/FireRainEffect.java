/*
 * Runs a timed fire-rain spell as a scene action. begin places a fading sprite and a fixed hit
 * area at the spawn point and plays a sound. apply, called each frame, fades the sprite in and
 * out, queues a message event for each target inside the area once per interval, and deletes the
 * sprite and the action's entity once duration has passed. apply reads the sprite that begin
 * created, so begin must run first.
 */
package com.c.a.a.artifactui;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.framework.core.service.ServiceLocator;

public class FireRainEffect extends SceneAction {
   public static final int effectType = TypeIds.next();
   public float duration;
   public float interval;
   public float alpha;
   public float spawnX;
   public float spawnY;
   public ImmutableBag<Entity> targets;
   private float elapsed;
   private float tickTimer;
   private Entity fx;
   private Rectangle area = new Rectangle();

   public FireRainEffect() {
      this.type = effectType;
   }

   private void clearFx() {
      if(this.fx != null) {
         this.fx.deleteFromWorld();
         this.fx = null;
      }

   }

   @Override
   public void apply(Engine engine, LayerSortSystem sort, Entity entity, float dt) {
      this.elapsed += dt;
      this.tickTimer += dt;
      float fadeSpeed = 0.5F;
      // fade in
      if(this.elapsed < fadeSpeed) {
         ResourceRegistry.alphaMapper.get(this.fx).alpha = this.elapsed / fadeSpeed;
      }

      // hit every target inside the area once per interval
      if(this.tickTimer > this.interval) {
         // Subtracting keeps the remainder, e.g. interval 0.5 and timer 0.6 leave 0.1; at most one
         // round of hits happens per frame even if several intervals passed.
         this.tickTimer -= this.interval;
         EventDispatchSystem ds = engine.getSystem(EventDispatchSystem.class);
         int len = this.targets.size();

         for(int i = 0; i < len; ++i) {
            Entity t = this.targets.get(i);
            Position pos = ResourceRegistry.positions.get(t);
            if(this.area.contains(pos.x, pos.y)) {
               MessageEvent evt = MessageEvent.of(4);
               // The alpha field is truncated to a long before it is passed to the event.
               evt.set(entity, t, (long)this.alpha, 2);
               ds.enqueue(evt);
            }
         }
      }

      // fade out during the last half second
      if(this.elapsed + 0.5F > this.duration) {
         // Past the end the ratio turns negative and pow2Out drops below zero, so the max holds
         // alpha at 0; e.g. duration 3 and elapsed 2.75 give ratio 0.5 and alpha 0.75.
         ResourceRegistry.alphaMapper.get(this.fx).alpha = Math.max(0.0F, Interpolation.pow2Out.apply((this.duration - this.elapsed) / 0.5F));
      }

      if(this.elapsed > this.duration) {
         this.clearFx();
         entity.deleteFromWorld();
      }

   }

   @Override
   protected void begin(Engine engine, LayerSortSystem sort, Entity entity, float dt) {
      this.tickTimer = 0.0F;
      this.elapsed = 0.0F;
      this.area.setSize(400.0F, 300.0F);
      // A 400 by 300 box centred 150 above the spawn point spans spawnX-200 to spawnX+200 and
      // spawnY to spawnY+300, so only targets at or above the spawn height are hit.
      this.area.setCenter(this.spawnX, this.spawnY + 150.0F);
      this.clearFx();
      this.fx = EntityFactory.createSizedSprite(engine, this.spawnX, this.spawnY, "fire_rain", -1, -1, 18);
      ResourceRegistry.alphaMapper.get(this.fx).alpha = 0.0F;
      ResourceRegistry.groupManager.add(this.fx, "gp_spell");
      ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_lavabeast_a1.mp3");
   }

   @Override
   public void reset() {
      super.reset();
      this.clearFx();
   }
}
