/*
 * Fluent setup of one TrailData, which is then attached to or detached from a TrailRenderer. The
 * builder keeps that same instance, so later setter calls change a trail that is already attached.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Texture;

public class TrailBuilder
{
	private TrailData trail = new TrailData();

	public TrailBuilder setLifetime(float lifetime)
	{
		// Lifetime and fade duration are clamped at zero; the interval is not.
		trail.lifetime = Math.max(0.0f, lifetime);
		return this;
	}

	public TrailBuilder setStart(float x, float y)
	{
		trail.start.set(x, y);
		return this;
	}

	public TrailBuilder setTexture(Texture texture)
	{
		trail.texture = texture;
		return this;
	}

	public void attachTo(TrailRenderer trailRenderer)
	{
		trailRenderer.addTrail(trail);
	}

	public void removeFrom(TrailRenderer trailRenderer)
	{
		trailRenderer.removeTrail(trail);
	}

	public TrailBuilder setFadeDuration(float duration)
	{
		trail.fadeDuration = Math.max(0.0f, duration);
		return this;
	}

	public TrailBuilder setEnd(float x, float y)
	{
		trail.end.set(x, y);
		return this;
	}

	/**
	 * Affects only rebuilds after the trail reaches full length, since initialInterval keeps its
	 * own 0.03 default.
	 */
	public TrailBuilder setInterval(float interval)
	{
		trail.interval = interval;
		return this;
	}
}
