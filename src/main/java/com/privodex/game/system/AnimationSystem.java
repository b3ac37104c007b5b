/*
 * Advances each animated entity's clock by the frame time and copies the current key frame into
 * its sprite's region.
 */
package com.privodex.game.system;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.mapper.RandomMapper;
import com.privodex.game.core.mapper.SpriteMapper;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;

public class AnimationSystem extends EntityProcessingSystem
{
  public AnimationSystem()
  {
    super(Aspect.getAspectForAll(ComponentSprite.class, ComponentRandom.class));
  }

  @Override
  protected void process(Entity e)
  {
    ComponentSprite sprite = SpriteMapper.get(e);
    ComponentRandom animation = RandomMapper.get(e);

    try
    {
      // Entities without an animation are skipped.
      if (animation.animation == null)
      {
        return;
      }

      if (!animation.paused)
      {
        // stateTime grows by delta times speed: at a delta of 0.016 and a speed of 2 it gains
        // 0.032. A paused animation keeps its time and so its frame.
        animation.stateTime += world.delta * animation.speed;
      }

      TextureRegion region = animation.getKeyFrame();
      // A null frame leaves the sprite's region as it was.
      if (region != null) {
        sprite.region.setRegion(region);
      }
    }
    catch (Exception e1)
    {
      // Logs the sprite name, animation, region and entity, then rethrows the failure wrapped, so
      // a broken animation stops the frame.
      System.out.println("name=" + sprite.name + " anim=" + animation.animation + " sprite.region=" + sprite.region + " e=" + e);
      throw new RuntimeException(e1);
    }
  }
}
