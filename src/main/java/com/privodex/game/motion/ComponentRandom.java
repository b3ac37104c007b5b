/*
 * Carries two unrelated sets of data: a seed, value and strength with an enabled flag, and a frame
 * animation driven by stateTime, speed and paused. reset restores every field to its declared
 * default.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

/** A random seed and strength, or a frame animation (animation, stateTime, speed), depending on the entity. */
public class ComponentRandom extends Component implements Pool.Poolable {
    public float seed;
    public float value;
    public float strength;
    public boolean enabled;
    public Animation<TextureRegion> animation;
    public float stateTime;
    /**
     * Defaults to 1 rather than 0, and reset puts back 1.
     */
    public float speed = 1;
    public boolean paused;

    public TextureRegion getKeyFrame() {
        // Returns null when no animation is set. Otherwise it returns the frame at stateTime,
        // picked under the animation's own play mode.
        return animation == null ? null : animation.getKeyFrame(stateTime);
    }

    @Override
    public void reset() {
        seed = 0;
        value = 0;
        strength = 0;
        enabled = false;
        animation = null;
        stateTime = 0;
        speed = 1;
        paused = false;
    }
}
