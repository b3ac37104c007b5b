/*
 * Animates and draws textured ribbons that grow from a start point toward an end point. render
 * drives everything. update ages each trail, fades it after its lifetime, drops it once alpha
 * falls below zero, and rebuilds its vertices every interval. Each trail's vertex rows are then
 * drawn as one alpha-blended triangle strip. addTrail must run before a trail is drawn, since it
 * builds the first vertices.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.security.SmoothNoise;

public class TrailRenderer
{
	private Array<TrailData> trails = new Array<TrailData>();
	/**
	 * Trails to drop, collected during the loop and removed after it so indexes stay valid.
	 */
	private Array<TrailData> expired = new Array<TrailData>();
	/**
	 * Uses no normals, vertex colors and one texture coordinate set.
	 */
	private ImmediateModeRenderer20 renderer = new ImmediateModeRenderer20(false, true, 1);

	private void update(float delta)
	{
		int len = trails.size;
		for (int i = 0; i < len; i++) 
		{
			TrailData trail = trails.get(i);
			trail.age+=delta;
			trail.spawnTimer+=delta;
			if (trail.age>trail.lifetime)
			{
				// Example: lifetime 1, fadeDuration 0.5 and age 1.25 give alpha 0.5; past age 1.5
				// alpha is negative and the trail is dropped. A zero fadeDuration drops it on the
				// first frame past its lifetime.
				trail.alpha=1.0f-(trail.age-trail.lifetime)/trail.fadeDuration;
				if (trail.alpha<0f) 
				{
					expired.add(trail);
				}
			}
			float interval;
			// While still growing the trail uses initialInterval, and interval afterwards.
			if (trail.progress<1f)
			{
				interval = trail.initialInterval;
			} 
			else 
			{
				interval = trail.interval;
			}
			if (trail.spawnTimer>interval)
			{
				buildVertices(trail);
				// Subtracting keeps the overshoot; at most one rebuild happens per frame, however
				// long the frame is.
				trail.spawnTimer-=interval;
			}
		}
		if (expired.size > 0)
		{
			trails.removeAll(expired, true);
			expired.clear();
		}
	}

	private void buildVertices(TrailData trail)
	{
		// Example: start (0,0), end (100,0) and age 0.5 of lifetime 1 put the tip at (50,0). With
		// segmentLength 20 that makes 2 segments: rows at x 0 and 20 plus the tip row, 54 floats.
		// A lifetime of 0 or less draws full length at once.
		final float progress = trail.lifetime <= 0 ? 1f : Math.min(1f, trail.age / trail.lifetime);
		trail.progress=progress;
		Vector2 end = trail.start.cpy();
		end.lerp(trail.end, progress);
		Vector2 dir = end.cpy().sub(trail.start);
		float length = dir.len();
		dir.nor();
		// Rows are pushed to both sides of the axis along this normal by baseWidth plus noise
		// times waveAmplitude, using amp0 for one side and amp1 for the other.
		Vector2 normal = new Vector2(-dir.y, dir.x);
		int segmentCount = (int)(length / trail.segmentLength);
		float[][] amp = SmoothNoise.generateNoise(2, segmentCount + 1, 2);
		float[] amp0 = amp[0];
		float[] amp1 = amp[1];
		// each segment holds two vertices of 9 floats: position, color, texture coordinates
		int vertexCount = (segmentCount + 1) * 3 * 6;
		// The array only grows; a larger old one is reused as is.
		if (trail.vertices == null || trail.vertices.length < vertexCount)
		{
			trail.vertices = new float[vertexCount];
		}
		float tailStep = 1.0F / (float)segmentCount;
		for (int i = 0; i < segmentCount; i++)
		{
			// Per row, one side sits at 0-8 with v coordinate 1 and the other at 9-17 with v 0.
			// render reads position, rgb and the texture pair, and takes alpha from the trail.
			int idx = i * 3 * 6;
			trail.vertices[idx + 0] = trail.start.x + dir.x * trail.segmentLength * (float)i + normal.x * (trail.baseWidth + amp0[i] * trail.waveAmplitude);
			trail.vertices[idx + 1] = trail.start.y + dir.y * trail.segmentLength * (float)i + normal.y * (trail.baseWidth + amp0[i] * trail.waveAmplitude);
			trail.vertices[idx + 2] = 0.0F;
			trail.vertices[idx + 3] = 1.0F;
			trail.vertices[idx + 4] = 1.0F;
			trail.vertices[idx + 5] = 1.0F;
			trail.vertices[idx + 6] = 1.0F;
			trail.vertices[idx + 7] = (float)i * tailStep * amp0[i];
			trail.vertices[idx + 8] = 1.0F;
			trail.vertices[idx + 9] = trail.start.x + dir.x * trail.segmentLength * (float)i - normal.x * (trail.baseWidth + amp1[i] * trail.waveAmplitude);
			trail.vertices[idx + 10] = trail.start.y + dir.y * trail.segmentLength * (float)i - normal.y * (trail.baseWidth + amp1[i] * trail.waveAmplitude);
			trail.vertices[idx + 11] = 0.0F;
			trail.vertices[idx + 12] = 1.0F;
			trail.vertices[idx + 13] = 1.0F;
			trail.vertices[idx + 14] = 1.0F;
			trail.vertices[idx + 15] = 1.0F;
			trail.vertices[idx + 16] = (float)i * tailStep * amp1[i];
			trail.vertices[idx + 17] = 0.0F;
		}
		// The last row sits at the tip rather than a whole segment step, so the final segment may
		// be shorter.
		int idx_t = segmentCount * 3 * 6;
		trail.vertices[idx_t + 0] = end.x + normal.x * (trail.baseWidth + amp0[segmentCount] * trail.waveAmplitude);
		trail.vertices[idx_t + 1] = end.y + normal.y * (trail.baseWidth + amp0[segmentCount] * trail.waveAmplitude);
		trail.vertices[idx_t + 2] = 0.0F;
		trail.vertices[idx_t + 3] = 1.0F;
		trail.vertices[idx_t + 4] = 1.0F;
		trail.vertices[idx_t + 5] = 1.0F;
		trail.vertices[idx_t + 6] = trail.tailU;
		trail.vertices[idx_t + 7] = amp0[segmentCount] * 1.0F;
		trail.vertices[idx_t + 8] = 1.0F;
		trail.vertices[idx_t + 9] = end.x - normal.x * (trail.baseWidth + amp1[segmentCount] * trail.waveAmplitude);
		trail.vertices[idx_t + 10] = end.y - normal.y * (trail.baseWidth + amp1[segmentCount] * trail.waveAmplitude);
		trail.vertices[idx_t + 11] = 0.0F;
		trail.vertices[idx_t + 12] = 1.0F;
		trail.vertices[idx_t + 13] = 1.0F;
		trail.vertices[idx_t + 14] = 1.0F;
		trail.vertices[idx_t + 15] = 1.0F;
		trail.vertices[idx_t + 16] = 1.0F * amp1[segmentCount];
		trail.vertices[idx_t + 17] = 0.0F;
	}

	/**
	 * Updates before drawing, so removed trails are never drawn; blending is enabled and depth
	 * testing disabled for the strips.
	 */
	public void render(Camera cam, float delta)
	{
		update(delta);
		int nTrails = trails.size;
		if (nTrails == 0)
		{
			return;
		}
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		for (int i = 0; i < nTrails; i++) 
		{
			// Calls begin and end per trail so each strip is drawn with its own bound texture.
			renderer.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
			TrailData trail = trails.get(i);
			trail.texture.bind();
			// Each 18-float row gives two strip vertices.
			int vc = trail.vertices.length / 18;
			for (int a = 0 ; a < vc; a++)
			{
				int off = a * 18;
				renderer.color(trail.vertices[off + 3 + 0], trail.vertices[off + 3 + 1], trail.vertices[off + 3 + 2], trail.alpha);
				renderer.texCoord(trail.vertices[off + 3 + 3 + 1], trail.vertices[off + 3 + 3 + 2]);
				renderer.vertex(trail.vertices[off + 0], trail.vertices[off + 1], trail.vertices[off + 2]);
				renderer.color(trail.vertices[off + 12 + 0], trail.vertices[off + 13 + 0], trail.vertices[off + 14 + 0], trail.alpha);
				renderer.texCoord(trail.vertices[off + 16], trail.vertices[off + 17]);
				renderer.vertex(trail.vertices[off + 9], trail.vertices[off + 10], trail.vertices[off + 11]);
			}
			renderer.end();
		}
	}

	/**
	 * Removes by identity and does nothing if the trail is absent.
	 */
	public void removeTrail(TrailData trail)
	{
		trails.removeValue(trail, true);
	}

	public void addTrail(TrailData trail)
	{
		// The identity check keeps a trail from being added twice. Vertices are built at once so
		// render has data before the first interval passes.
		if (!trails.contains(trail, true))
		{
			trails.add(trail);
			buildVertices(trail);
		}
	}
}
