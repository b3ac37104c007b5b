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
import com.a.f;
import com.a.c.e;
import com.a.d.b_2;

public class ParticleRenderSystem extends e implements Renderable
{
  Camera camera;
  SpriteBatch spriteBatch;
  b_2<f> entities;
  ObjectMap<String, ParticleEffect> effectsByPath;
  ObjectMap<ParticleEffect, ParticleEffectPool> poolsByEffect;

  @Override
  public void setup(CameraProvider cameraProvider)
  {
    camera = cameraProvider.getCamera();
    spriteBatch = new SpriteBatch();
    entities = a.b(ParticleUpdateSystem.class).h();
    effectsByPath = new ObjectMap<String, ParticleEffect>();
    poolsByEffect = new ObjectMap<ParticleEffect, ParticleEffectPool>();

    int size = entities.b();
    for (int i = 0; i < size; i++)
    {
      f entity = entities.a(i);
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
      particle.effect = effect;
    }

    particle.effect.setPosition(position.x, position.y);
  }

  @Override
  protected void b()
  {
    spriteBatch.begin();
    spriteBatch.setProjectionMatrix(camera.combined);
  }

  @Override
  protected void d()
  {
    spriteBatch.end();
  }

  @Override
  protected boolean e()
  {
    return entities.b() > 0;
  }

  @Override
  protected void i()
  {
    int size = entities.b();
    for (int i = 0; i < size; i++)
    {
      f entity = entities.a(i);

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
