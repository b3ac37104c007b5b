/*
 * Pooled pair of a navigation target actor and the bounds copied from it at collection time.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NavigateInfo {
	public Rectangle bounds = new Rectangle();

	public Actor actor;

	@Override
	public String toString() {
		return "NavigateInfo [rect=" + bounds + ", actor=" + actor.getClass().getCanonicalName() + "]";
	}
}
