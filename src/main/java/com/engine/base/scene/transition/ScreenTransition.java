/*
 * A scene that cross-fades between two scenes. The outgoing scene is drawn as it is, and the
 * incoming scene is drawn over it with an alpha that the interpolation takes from the elapsed
 * fraction of the duration. The transition acts the incoming scene along with itself. Once the
 * time runs out, it hands the director over to the incoming scene, but only if it is still the
 * current scene.
 */
package com.engine.base.scene.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.engine.base.scene.Scene;
import com.engine.base.scene.ScreenWrapper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

/**
 * A timed cross-fade: the outgoing scene stays drawn while the incoming one fades in over it.
 * When the time is up the director's current scene becomes the incoming one.
 */
public class ScreenTransition extends Scene implements ScreenWrapper {

    private Scene in;
    private Scene out;
    private float duration;
    private float time;
    private Interpolation interpolation;

    public static ScreenTransition create(Scene in, Scene out, int millis, Interpolation interpolation) {
        ScreenTransition transition = new ScreenTransition();
        transition.in = in;
        transition.out = out;
        // Converts milliseconds to seconds, so 500 becomes 0.5.
        transition.duration = millis / 1000f;
        transition.interpolation = interpolation;
        return transition;
    }

    @Override
    public Scene getBaseScreen() {
        return in;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The director's enter only updates the transition's own viewport, so the incoming scene's
        // viewport is fitted to the window here.
        in.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The incoming scene keeps acting during the fade, so its actions are already under way
        // when it takes over. The outgoing scene does not act.
        in.act(delta);
        time += delta;
        if (time >= duration) {
            EventBus director = ServiceLocator.get().getInstance(EventBus.class);
            // If another scene has replaced this transition in the meantime, that scene is left
            // current.
            if (director.getScene() == this) {
                director.setScene(in);
            }
        }
    }

    @Override
    public void draw() {
        // For example, time 0.25 with duration 0.5 gives 0.5. A zero duration gives 1 at once and
        // avoids dividing by zero.
        float progress = duration > 0 ? Math.min(1f, time / duration) : 1f;
        if (out != null) {
            // The outgoing scene may itself be a transition, so it draws itself.
            out.getViewport().apply();
            out.draw();
        }
        drawFaded(in, interpolation.apply(progress));
    }

    private static void drawFaded(Scene scene, float alpha) {
        scene.getViewport().apply();
        Camera camera = scene.getCamera();
        camera.update();
        // A hidden root draws nothing, but its viewport and camera are still applied first.
        if (!scene.getRoot().isVisible()) {
            return;
        }
        Batch batch = scene.getBatch();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The alpha is passed as the parent alpha, so it scales the whole tree of the incoming
        // scene.
        scene.getRoot().draw(batch, alpha);
        batch.end();
    }
}
