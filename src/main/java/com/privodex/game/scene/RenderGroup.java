/*
 * Scene actor that, when drawn, runs a list of renderables outside the stage's batch.
 */
package com.privodex.game.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.core.Renderable;

public class RenderGroup extends Actor {
    private boolean suspended;
    Array<Renderable> renderers = new Array<>();

    public void add(Renderable renderable) {
        // Identity check, so adding the same instance twice keeps one entry.
        if (!renderers.contains(renderable, true)) {
            renderers.add(renderable);
        }
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (suspended) {
            return;
        }

        // Ends the batch so that each renderable's process does its own drawing, then restarts it
        // for the actors drawn afterwards.
        batch.end();
        for (int i = 0; i < renderers.size; i++) {
            renderers.get(i).process();
        }
        batch.begin();
    }
}
