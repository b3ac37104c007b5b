package com.privodex.game.system;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.mapper.RandomMapper;
import com.privodex.game.core.mapper.SpriteMapper;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;

public class AnimationSystem extends b_2
{
  public AnimationSystem()
  {
    super(a_2.e(ComponentSprite.class, ComponentRandom.class));
  }

  @Override
  protected void i(f e)
  {
    ComponentSprite sprite = SpriteMapper.get(e);
    ComponentRandom animation = RandomMapper.get(e);

    try
    {
      if (animation.animation == null)
      {
        return;
      }

      if (!animation.paused)
      {
        animation.stateTime += a.a * animation.speed;
      }

      TextureRegion region = animation.getKeyFrame();
      if (region != null) {
        sprite.region.setRegion(region);
      }
    }
    catch (Exception e1)
    {
      System.out.println("name=" + sprite.name + " anim=" + animation.animation + " sprite.region=" + sprite.region + " e=" + e);
      throw new RuntimeException(e1);
    }
  }
}
