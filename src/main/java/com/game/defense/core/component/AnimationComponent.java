package com.game.defense.core.component;

import com.b.a.ao;
import com.b.a.s;
import com.b.a.x;
import com.b.a.y;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;
import com.ecs.Entity;
import com.ecs.Resettable;

/**
 * 动画组件
 */
public class AnimationComponent implements Resettable {

    public ao skeletonData;

    public s skeleton;
    private ObjectMap<String, com.b.a.a_2> animationCache;

    public float timeScale = 1.0f;
    public float duration;
    public boolean loop;
    public boolean flipX;
    public boolean flipY;
    public float time;

    public String skeletonName;
    public String animationName;

    public ShaderProgram shader;

    public boolean visible;
    public boolean paused;

    public RenderLayer renderLayer;


    public AnimationComponent() {
        this.renderLayer = RenderLayer.DEFAULT;

        this.skeleton = new s();
        this.animationCache = new ObjectMap<>();
    }

    /**
     * Only found animations are cached, so a missing name is looked up again on every call and
     * returns null.
     */
    public com.b.a.a_2 getAnimation(String name) {
        com.b.a.a_2 skeletonAnimation = this.animationCache.get(name);

        if (skeletonAnimation == null) {
            skeletonAnimation = this.skeleton.d().a().b(name);

            if (skeletonAnimation != null) {
                this.animationCache.put(name, skeletonAnimation);
            }
        }

        return skeletonAnimation;
    }

    public x getTrack(int index) {
        return skeleton.b(index);
    }

    public void clearCache() {
        this.animationCache.clear();
    }

    public boolean setAnimation(int track, String name, boolean loop) {
        return setAnimationWithSpeed(track, name, loop, 1f);
    }

    /**
     * Shares the cache with getAnimation. Returns false when no animation is found for animId.
     */
    public boolean setAnimationWithSpeed(int track, String animId, boolean loop, float timeScale) {

        com.b.a.a_2 animation = animationCache.get(animId);
        if (animation == null) {
            y _data = this.skeleton.d();
            // With no result from d() nothing can be looked up, so report failure.
            if (_data == null)
                return false;
            animation = _data.a().b(animId);
            if (animation != null)
                this.animationCache.put(animId, animation);
        }

        boolean flag = false;
        if (animation != null) {
            x trackEntry = skeleton.a(track, animation, loop);
            trackEntry.c(timeScale);
            if (!loop)
                trackEntry.a(trackEntry.b().a());
            flag = true;
        }
        return flag;
    }

    /**
     * Keeps duration, time, skeletonName, animationName and renderLayer as they are.
     */
    @Override
    public void reset() {
        timeScale = 1.0f;
        flipX = false;
        paused = false;

        skeletonData = null;

        shader = null;

        visible = false;
        loop = false;
        flipY = false;

        // The old instance gets a null Entity and c() before a new one replaces it. The cache is
        // cleared next because its entries came from the old instance.
        skeleton.a((Entity) null);
        skeleton.c();
        skeleton = new s();

        animationCache.clear();
    }
}
