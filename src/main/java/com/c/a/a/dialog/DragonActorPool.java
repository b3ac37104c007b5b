/*
 * Pool of AnimatedActor instances for the stage clear dialog's dragon row; libGDX Pool calls
 * newObject when it has no freed instance to hand out.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Pool;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;

class DragonActorPool extends Pool<AnimatedActor> {
    final StageClearDialog dialog;

    DragonActorPool(StageClearDialog stageClearDialog) {
        super();
        this.dialog = stageClearDialog;
    }

    @Override
    protected AnimatedActor newObject() {
        return createActor();
    }

    protected AnimatedActor createActor() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        // Built with null state and model; StageClearDialog.refresh sets both after obtain, before
        // the actor is shown.
        return new AnimatedActor(assets.batches, null, null);
    }
}
