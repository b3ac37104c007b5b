package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.mapper.OffsetMapper;
import com.privodex.game.core.mapper.PositionMapper;
import com.privodex.game.core.mapper.SpriteMapper;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;

public class MovementSystem2 extends b_2
{
  public MovementSystem2()
  {
    super(a_2.e(Position.class, Offset.class));
  }

  @Override
  protected void i(f e)
  {
    float delta = a.a;
    Offset offset = OffsetMapper.get(e);
    Position position = PositionMapper.get(e);

    position.x += offset.x * delta;
    position.y += offset.y * delta;

    if (offset.rotation != 0)
    {
      ComponentSprite spr = SpriteMapper.get(e);
      float rotation = spr.rotation;
      spr.rotation = rotation + offset.rotation * delta;
    }
  }
}
