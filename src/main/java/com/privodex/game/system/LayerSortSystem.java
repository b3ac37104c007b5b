package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.mapper.AttributeMapper;
import com.privodex.game.motion.EntityAttribute;

import java.util.Comparator;

public class LayerSortSystem extends b_2
{

  Comparator<f> layerComparator;

  public LayerSortSystem()
  {
    super(a_2.e(EntityAttribute.class));
    layerComparator = new LayerComparator(this);
  }

  @Override
  protected void f(f e)
  {
    super.f(e);
    h().a(layerComparator);
  }

  @Override
  protected void i(f e)
  {
    EntityAttribute layer = AttributeMapper.get(e);
    layer.update(a, this, e, a.a);
  }
}
