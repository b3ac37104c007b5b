/*
 * Moves each entity by its Offset velocity on every world step, scaled by the step's delta, and
 * turns its sprite when the offset has a rotation rate.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.mapper.OffsetMapper;
import com.privodex.game.core.mapper.PositionMapper;
import com.privodex.game.core.mapper.SpriteMapper;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;

public class OffsetMovementSystem extends EntityProcessingSystem
{
  public OffsetMovementSystem()
  {
    super(Aspect.getAspectForAll(Position.class, Offset.class));
  }

  @Override
  protected void process(Entity e)
  {
    float delta = world.delta;
    Offset offset = OffsetMapper.get(e);
    Position position = PositionMapper.get(e);

    // Rates are per second: offsetX 30 with a delta of 0.5 moves x by 15.
    position.x += offset.offsetX * delta;
    position.y += offset.offsetY * delta;

    if (offset.rotation != 0)
    {
      // Read only for a nonzero rate, so such an entity must also have a ComponentSprite.
      ComponentSprite spr = SpriteMapper.get(e);
      float rotation = spr.rotation;
      spr.rotation = rotation + offset.rotation * delta;
    }
  }
}
