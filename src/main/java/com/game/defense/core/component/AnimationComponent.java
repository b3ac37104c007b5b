/*
 * Wraps a Spine animation state holder with a cache that maps animation names to Animation
 * objects. getAnimation and setAnimationWithSpeed first look in the cache and then search the
 * holder's loaded skeleton data, storing any hit in the cache. A non-looping animation set on a
 * track ends after one play. reset detaches the holder and starts a fresh one.
 */
package com.game.defense.core.component;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pool;

/**
 * 动画组件
 */
public class AnimationComponent extends com.artemis.Component implements Pool.Poolable {

    public Skeleton skeletonData;

    public AnimationStateHolder skeleton;
    /**
     * Only found animations are stored; a name that is not found is looked up again on each call.
     */
    private ObjectMap<String, Animation> animationCache;

    /** The scale the skeleton data is loaded at (fits the resource to the unit's size). */
    public float scale = 1.0f;
    public float height;
    public boolean loop;
    public boolean flipX;
    public boolean flipY;
    public float width;

    public String skeletonName;
    public String animationName;

    public ShaderProgram shader;

    public boolean visible;
    public boolean paused;

    public RenderLayer layer;


    public AnimationComponent() {
        // New instances render on RenderLayer.DEFAULT.
        this.layer = RenderLayer.DEFAULT;

        this.skeleton = new AnimationStateHolder();
        this.animationCache = new ObjectMap<>();
    }

    /**
     * Returns null when the holder has no data loaded or the name is unknown.
     */
    public Animation getAnimation(String name) {
        Animation skeletonAnimation = this.animationCache.get(name);

        if (skeletonAnimation == null) {
            AnimationStateData _data = this.skeleton.getData();
            if (_data == null)
                return null;
            skeletonAnimation = _data.getSkeletonData().findAnimation(name);

            if (skeletonAnimation != null) {
                this.animationCache.put(name, skeletonAnimation);
            }
        }

        return skeletonAnimation;
    }

    public TrackEntry getTrack(int index) {
        return skeleton.getCurrent(index);
    }

    /**
     * Cached animations come from the data loaded at the time they were first looked up, so clear
     * the cache after loading different data.
     */
    public void clearCache() {
        this.animationCache.clear();
    }

    public boolean setAnimation(int track, String name, boolean loop) {
        return setAnimationWithSpeed(track, name, loop, 1f);
    }

    /**
     * Returns false and leaves the track as it was when no data is loaded or animId is not found;
     * a timeScale of 2 plays at double speed.
     */
    public boolean setAnimationWithSpeed(int track, String animId, boolean loop, float timeScale) {

        Animation animation = animationCache.get(animId);
        if (animation == null) {
            AnimationStateData _data = this.skeleton.getData();
            if (_data == null)
                return false;
            animation = _data.getSkeletonData().findAnimation(animId);
            if (animation != null)
                this.animationCache.put(animId, animation);
        }

        boolean flag = false;
        if (animation != null) {
            TrackEntry trackEntry = skeleton.setAnimation(track, animation, loop);
            trackEntry.setTimeScale(timeScale);
            // The track end is set to the animation's duration, so a one-shot entry ends after a
            // single play.
            if (!loop)
                trackEntry.setTrackEnd(trackEntry.getAnimation().getDuration());
            flag = true;
        }
        return flag;
    }

    /**
     * The old holder loses its entity and tracks before being replaced, and the cache is emptied
     * because its animations belong to the old data.
     */
    @Override
    public void reset() {
        scale = 1.0f;
        flipX = false;
        paused = false;

        skeletonData = null;

        shader = null;

        visible = false;
        loop = false;
        flipY = false;

        skeleton.setEntity((Entity) null);
        skeleton.clearTracks();
        skeleton = new AnimationStateHolder();

        animationCache.clear();
    }
}
