/*
 * Queries the entities in ResourceRegistry.defenderLayer through their Measure component: one
 * method finds the nearest, the other tests a value threshold.
 */
package com.c.a.a.effect;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Measure;

public class TargetFinder
{
	// returns the entity with the smallest measured distance, or null if that distance is not positive
	public Entity findNearest()
	{
		// An empty layer leaves the distance at Float.MAX_VALUE and returns null; on ties the
		// first entity is kept.
		ImmutableBag<Entity> monsters = ResourceRegistry.defenderLayer;
		Entity nearest = null;
		float leastDistance = Float.MAX_VALUE;
		for (int i = 0,n = monsters.size(); i < n; i++) 
		{
			Entity e = monsters.get(i);
			Measure measure = ResourceRegistry.measurer.getSafe(e);
			float d = measure.distance;
			if (d<leastDistance)
			{
				nearest=e;
				leastDistance=d;
			}
		}
		if (!(leastDistance>0f))
		{
			nearest = null;
		}
		return nearest;
	}

	/**
	 * Truncates value times 10 and accepts odd results above 3: 0.57 gives 5, true; 0.62 gives 6
	 * and 0.35 gives 3, both false.
	 */
	public boolean isEligible(Entity entity)
	{
		Measure measure = ResourceRegistry.measurer.getSafe(entity);
		int score = (int)(measure.value()*10f);
		return score>3 && score%2==1;
	}
}
