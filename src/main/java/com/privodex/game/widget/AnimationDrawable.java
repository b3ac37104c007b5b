/*
 * Keeps a clock for each drawable: every draw asks frame() for the key frame, and frame() advances
 * stateTime by the graphics delta at most once per rendered frame, so showing the drawable twice
 * in one frame does not double its speed. setAnimation also sizes the drawable from its first key
 * frame.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

/**
 * A drawable that plays an animation of texture regions. It keeps its own clock, advanced once a
 * frame when drawn, so an Image or any actor can show it without acting it.
 */
public class AnimationDrawable extends BaseDrawable implements TransformDrawable {
    private Animation<TextureRegion> animation;
    private float stateTime;
    /**
     * -1 means it has not been drawn yet, so the first draw starts the clock without adding a
     * delta.
     */
    private long lastFrameId = -1;
    private boolean flipX;

    public AnimationDrawable(Animation<TextureRegion> animation) {
        this(animation, 0f);
    }

    public AnimationDrawable(Animation<TextureRegion> animation, float stateTime) {
        this.stateTime = stateTime;
        setAnimation(animation);
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
        // A null or frameless animation leaves the previous minimum size in place.
        if (animation != null && animation.getKeyFrames().length > 0) {
            TextureRegion first = animation.getKeyFrames()[0];
            setMinWidth(first.getRegionWidth());
            setMinHeight(first.getRegionHeight());
        }
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public void setFlipped(boolean flipped) {
        setFlipX(flipped);
    }

    /** Plays the animation again from its first frame. */
    public void restart() {
        stateTime = 0f;
    }

    public float getStateTime() {
        return stateTime;
    }

    public void setStateTime(float stateTime) {
        this.stateTime = stateTime;
    }

    private TextureRegion frame() {
        // Without Gdx.graphics the id stays the same and time does not move. Drawn in frames 10,
        // 10 and 11: the first draw records the id, the second does nothing, and the third adds
        // one delta.
        long frameId = Gdx.graphics == null ? lastFrameId : Gdx.graphics.getFrameId();
        if (frameId != lastFrameId) {
            if (lastFrameId != -1) {
                stateTime += Gdx.graphics.getDeltaTime();
            }
            lastFrameId = frameId;
        }
        return animation.getKeyFrame(stateTime);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // The origin sits at the centre, so a flip mirrors the frame in place.
        draw(batch, x, y, width / 2f, height / 2f, width, height, 1f, 1f, 0f);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        // With no animation nothing is drawn and the clock stays still.
        if (animation == null) {
            return;
        }
        float sx = flipX ? -scaleX : scaleX;
        batch.draw(frame(), x, y, originX, originY, width, height, sx, scaleY, rotation);
    }
}
