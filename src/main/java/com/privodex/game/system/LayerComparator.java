/*
 * Orders entities by layer, highest first. Layers 5 and 3 give -1, so the layer-5 entity sorts
 * ahead; equal layers give 0.
 */
package com.privodex.game.system;

import com.artemis.Entity;
import com.privodex.game.core.mapper.AttributeMapper;
import com.privodex.game.motion.EntityAttribute;

import java.util.Comparator;

class LayerComparator implements Comparator
{
  final LayerSortSystem owner;

  LayerComparator(LayerSortSystem owner)
  {
    this.owner = owner;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    // This is a raw Comparator, so both arguments must be Entity or the cast throws.
    return compareLayer((Entity)o1, (Entity)o2);
  }

  public int compareLayer(Entity o1, Entity o2)
  {
    EntityAttribute v1 = AttributeMapper.get(o1);
    EntityAttribute v2 = AttributeMapper.get(o2);

    if (v1.layer > v2.layer)
    {
      return -1;
    }
    else if (v1.layer < v2.layer)
    {
      return 1;
    }

    return 0;
  }
}
