/*
 * Renders either a Spine skeleton or an animation drawable as a scene2d image actor. When a
 * skeleton and its animation-state holder are both set, act advances the state and applies it to
 * the skeleton. draw then places the skeleton at the actor position plus an offset and renders it,
 * optionally through the effect shader. The drawable path is taken only when no skeleton is set:
 * the drawable is fitted into the actor bounds by the scaling, centred, and tinted by the actor
 * colour.
 */
package com.c.a.a.artifactui;

import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.shader.ShaderLib;

public class AnimatedActor extends Image {
	/**
	 * Leaves renderer, skeleton and drawable null, so draw renders nothing until one of them is
	 * set.
	 */
	public AnimatedActor() {
	}

	public AnimatedActor(SkeletonRenderer renderer, Skeleton model, AnimationStateHolder state) {
		this.renderer = renderer;
		this.model = model;
		this.state = state;
	}

	/** An actor showing an animation drawable instead of a model, fitted by the scaling. */
	public AnimatedActor(AnimationDrawable drawable, Scaling scaling) {
		this.drawable = drawable;
		this.scaling = scaling;
	}

	public AnimatedActor(AnimationDrawable drawable) {
		this(drawable, Scaling.stretch);
	}

	private AnimationDrawable drawable;
	/**
	 * Stretch is the default, so the drawable fills the actor bounds exactly unless another
	 * scaling is given.
	 */
	private Scaling scaling = Scaling.stretch;

	public AnimationDrawable getDrawable() {
		return drawable;
	}

	public AnimationDrawable getAnimationDrawable() {
		return drawable;
	}

	/** The drawable playing; restart() on it plays the animation from its first frame. */
	public AnimationDrawable getAnimation() {
		return drawable;
	}

	public void setDrawable(AnimationDrawable drawable) {
		this.drawable = drawable;
		invalidateHierarchy();
	}

	@Override
	public float getPrefWidth() {
		// Only the drawable feeds the preferred size, so an actor showing just a skeleton reports
		// 0 by 0 to its layout.
		return drawable == null ? 0 : drawable.getMinWidth();
	}

	@Override
	public float getPrefHeight() {
		return drawable == null ? 0 : drawable.getMinHeight();
	}

	private void drawDrawable(Batch batch, float parentAlpha) {
		// Example with Scaling.fit: a 100x50 drawable in a 200x200 actor becomes 200x100 and is
		// drawn 50 units above the actor's bottom. The origin at half the size makes scale and
		// rotation pivot on the drawn area's centre.
		Vector2 size = scaling.apply(drawable.getMinWidth(), drawable.getMinHeight(), getWidth(), getHeight());
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		drawable.draw(batch, getX() + (getWidth() - size.x) / 2, getY() + (getHeight() - size.y) / 2,
				size.x / 2, size.y / 2, size.x, size.y, getScaleX(), getScaleY(), getRotation());
		// Resets the batch tint so later draws are not coloured by this actor.
		batch.setColor(Color.WHITE);
	}

	private SkeletonRenderer renderer;
	private Skeleton model;
	AnimationStateHolder state;
	private float offsetX;
	private float offsetY;
	private boolean shaderEnabled;

	public AnimationStateHolder getState() {
		return state;
	}

	public Skeleton getModel() {
		return model;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setModel(Skeleton model) {
		this.model = model;
	}

	public void setState(AnimationStateHolder state) {
		this.state = state;
	}

	@Override
	public void act(float delta) {
		if (this.state != null && this.model != null) {
			this.state.update(delta);
			this.state.apply(this.model);
		}
		super.act(delta);
	}

	public void setShaderEnabled(boolean shaderEnabled) {
		this.shaderEnabled = shaderEnabled;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.model == null && this.drawable != null) {
			drawDrawable(batch, parentAlpha);
			return;
		}
		if (this.model != null) {
			Color color = this.model.getColor();
			float alpha = color.a;
			// Without the restore below, each frame would multiply the alpha again, so a
			// parentAlpha of 0.5 would give 0.5, then 0.25, and so on.
			this.model.getColor().a *= parentAlpha;
			this.model.setPosition(getX() + offsetX, getY() + offsetY);
			this.model.updateWorldTransform();
			if(shaderEnabled) {
				batch.setShader(ShaderLib.effectShader);
				this.renderer.draw(batch, this.model);
				// Passing null returns the batch to its default shader.
				batch.setShader(null);
			}else {
				this.renderer.draw(batch, this.model);
			}
			// restore the alpha changed for this frame
			color.a = alpha;
		}
	}
}
