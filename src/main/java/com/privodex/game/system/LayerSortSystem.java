/*
 * Keeps its entities in descending layer order and runs each one's layer update every frame.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.mapper.AttributeMapper;
import com.privodex.game.motion.EntityAttribute;

import java.util.Comparator;

public class LayerSortSystem extends EntityProcessingSystem
{

  Comparator<Entity> layerComparator;

  public LayerSortSystem()
  {
    super(Aspect.getAspectForAll(EntityAttribute.class));
    layerComparator = new LayerComparator(this);
  }

  @Override
  protected void inserted(Entity e)
  {
    super.inserted(e);
    ((com.artemis.utils.Bag<Entity>) getActives()).sort(layerComparator);
  }

  @Override
  protected void process(Entity e)
  {
    EntityAttribute layer = AttributeMapper.get(e);
    // world must be a com.ecs.Engine or this cast throws.
    layer.update((com.ecs.Engine) world, this, e, world.delta);
  }
}
