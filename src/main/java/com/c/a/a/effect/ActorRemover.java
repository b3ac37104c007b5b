package com.c.a.a.effect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.client.main.MainGame;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.ui.NavigateInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;

public class ActorRemover
{
	/**
	 * Returns true only when debug flags are on, the actor is a HitTarget and the navigator holds
	 * a record for it. That record is then selected (D-pad focus moves to it).
	 */
	public static boolean tryRemove(Actor actor)
	{
		boolean result;
		if (!DebugFlags.enabled) 
		{
			result = false;
		}
		else if (actor == null)
		{
			result = false;
		}
		else if (!(actor instanceof HitTarget)) 
		{
			result = false;
		} 
		else 
		{
			MainGame game=ServiceLocator.injector().getInstance(GameController.class).screen;
			NavigateInfo record = game.getHud().focusView.findTarget(actor);
			if (record!=null)
			{
				game.getHud().focusView.select(record, false);
				result=true;
			}
			else 
			{
				result=false;
			}
		}
		return result;
	}
}
