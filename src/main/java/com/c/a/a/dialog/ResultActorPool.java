/*
 * A libGDX Pool that recycles the AnimatedActor instances used for the hero row of the stage
 * result screen. When the pool is empty, obtain() calls newObject, which builds a new actor from
 * the AssetLoader's batches.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Pool;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;

class ResultActorPool extends Pool<AnimatedActor> {
    final StageResultDialog owner;
    ResultActorPool(StageResultDialog owner) {
        this.owner = owner;
    }

    /**
     * Each new actor gets the shared AssetLoader batches and null for its other two arguments; the
     * caller assigns state and model after obtain().
     */
    protected AnimatedActor createActor() {
        return new AnimatedActor(ServiceLocator.injector().getInstance(AssetLoader.class).batches, null, null);
    }

    @Override
    protected AnimatedActor newObject() {
        return createActor();
    }
}
