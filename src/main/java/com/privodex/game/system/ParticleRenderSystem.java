/*
 * Draws particle effects for the entities of ParticleUpdateSystem, reading that system's live
 * active bag. setup needs ParticleUpdateSystem already in the world; it creates the batch and
 * caches and prepares effects for entities already present. Loaded effects are cached by file path
 * and act as templates. Pooled components take an instance from the template's pool, and others
 * get their own copy. An entity without an effect is prepared on its first processed frame and
 * drawn from the next.
 */
package com.privodex.game.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ObjectMap;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Renderable;
import com.privodex.game.core.mapper.ParticleMapper;
import com.privodex.game.core.mapper.PositionMapper;
import com.privodex.game.motion.ComponentParticle;
import com.privodex.game.motion.Position;
import com.artemis.Entity;
import com.artemis.systems.VoidEntitySystem;
import com.artemis.utils.ImmutableBag;

public class ParticleRenderSystem extends VoidEntitySystem implements Renderable
{
  Camera camera;
  SpriteBatch spriteBatch;
  ImmutableBag<Entity> entities;
  /**
   * One loaded template per effect file, so each file is read from disk once.
   */
  ObjectMap<String, ParticleEffect> effectsByPath;
  /**
   * One pool per template, created with the capacities of the first pooled component that needs
   * it.
   */
  ObjectMap<ParticleEffect, ParticleEffectPool> poolsByEffect;

  @Override
  public void setup(CameraProvider cameraProvider)
  {
    camera = cameraProvider.getCamera();
    spriteBatch = new SpriteBatch();
    entities = world.getSystem(ParticleUpdateSystem.class).getActives();
    effectsByPath = new ObjectMap<String, ParticleEffect>();
    poolsByEffect = new ObjectMap<ParticleEffect, ParticleEffectPool>();

    int size = entities.size();
    for (int i = 0; i < size; i++)
    {
      Entity entity = entities.get(i);
      ComponentParticle particle = ParticleMapper.get(entity);
      Position position = PositionMapper.get(entity);
      prepareEffect(particle, position);
    }
  }

  private void prepareEffect(ComponentParticle particle, Position position)
  {
    ParticleEffect effect = effectsByPath.get(particle.effectFile);
    if (effect == null)
    {
      effect = new ParticleEffect();
      effect.load(Gdx.files.internal(particle.effectFile), Gdx.files.internal(particle.imagesDir));
      effectsByPath.put(particle.effectFile, effect);
    }

    if (particle.pooled)
    {
      ParticleEffectPool pool = poolsByEffect.get(effect);
      if (pool == null)
      {
        pool = new ParticleEffectPool(effect, particle.initialCapacity, particle.maxCapacity);
        poolsByEffect.put(effect, pool);
      }
      particle.effect = pool.obtain();
    }
    else
    {
      particle.effect = new ParticleEffect(effect);
    }

    // Position is applied only here, when the effect is prepared.
    particle.effect.setPosition(position.x, position.y);
  }

  @Override
  protected void begin()
  {
    spriteBatch.begin();
    // The projection follows the camera each frame.
    spriteBatch.setProjectionMatrix(camera.combined);
  }

  @Override
  protected void end()
  {
    spriteBatch.end();
  }

  @Override
  protected boolean checkProcessing()
  {
    // An empty bag skips begin, processSystem and end, so the batch is not opened without anything
    // to draw.
    return entities.size() > 0;
  }

  @Override
  protected void processSystem()
  {
    int size = entities.size();
    for (int i = 0; i < size; i++)
    {
      Entity entity = entities.get(i);

      ComponentParticle particle = ParticleMapper.get(entity);
      if (particle.effect != null)
      {
        particle.effect.draw(spriteBatch);
      }
      else
      {
        Position position = PositionMapper.get(entity);
        prepareEffect(particle, position);
      }
    }
  }
}
