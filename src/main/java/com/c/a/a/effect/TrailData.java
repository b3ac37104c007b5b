/*
 * Mutable state of one trail, shared by TrailBuilder and TrailRenderer.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

class TrailData
{
	public Vector2 start = new Vector2(0, 0);
	public Vector2 end = new Vector2(0, 0);
	public Texture texture;
	public float lifetime=1;
	public float progress;
	public float tailU=1;
	public float fadeDuration=1;
	public float alpha=1;
	public float segmentLength = 20f;
	public float waveAmplitude=10f;
	public float baseWidth=15f;
	public float[] vertices;
	public float interval=0.03f;
	/**
	 * Copied from interval's default at construction, so later changes to interval leave it at
	 * 0.03.
	 */
	public float initialInterval = interval;
	public float spawnTimer=0f;
	public float age = 0;
}
