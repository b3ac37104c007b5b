package com.privodex.game.widget;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/** An image showing an AnimationDrawable (or, after setDrawable, any drawable). */
public class AnimatedImage extends ScaledImage {
    public AnimatedImage(AnimationDrawable drawable) {
        this(drawable, Scaling.fit);
    }

    public AnimatedImage(AnimationDrawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    /** The animation shown, or null when the drawable is not an animation. */
    public AnimationDrawable getAnimationDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }
}
