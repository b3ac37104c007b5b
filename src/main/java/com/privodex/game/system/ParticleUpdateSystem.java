package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.mapper.ParticleMapper;
import com.privodex.game.motion.ComponentParticle;
import com.privodex.game.motion.Position;

public class ParticleUpdateSystem extends b_2
{
  public ParticleUpdateSystem()
  {
    super(a_2.e(ComponentParticle.class, Position.class));
  }

  @Override
  protected void f()
  {
    super.f();
  }

  @Override
  protected void i(f e)
  {
    ComponentParticle particle = ParticleMapper.get(e);

    if (particle.effect != null)
    {
      particle.effect.update(a.a);

      if (particle.effect.isComplete())
      {
        e.e();
      }
    }
  }
}
