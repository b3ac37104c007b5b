/*
 * Steps each entity's particle effect by the frame time and deletes the entity from the world once
 * the effect completes. Entities whose effect is still null are skipped until ParticleRenderSystem
 * assigns one.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.mapper.ParticleMapper;
import com.privodex.game.motion.ComponentParticle;
import com.privodex.game.motion.Position;

public class ParticleUpdateSystem extends EntityProcessingSystem
{
  public ParticleUpdateSystem()
  {
    super(Aspect.getAspectForAll(ComponentParticle.class, Position.class));
  }

  @Override
  protected void initialize()
  {
    super.initialize();
  }

  @Override
  protected void process(Entity e)
  {
    ComponentParticle particle = ParticleMapper.get(e);

    if (particle.effect != null)
    {
      particle.effect.update(world.delta);

      if (particle.effect.isComplete())
      {
        e.deleteFromWorld();
      }
    }
  }
}
