package com.framework.core.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.engine.base.event.EventListener;
import com.engine.base.event.GameEvent;
import com.engine.base.scene.Scene;
import com.engine.base.scene.transition.ScreenTransition;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * The framework's director: the event bus and the scene stack that the game drives.
 * <p>
 * Events may be posted from any thread (network replies post them too). They are queued and
 * handed out on the render thread at the start of {@link #render()}, in the order they were
 * posted, to the listeners in the order they were registered, until one reports the event
 * handled. So a handler may switch scenes safely.
 */
@Singleton
public class EventBus {

    private final ConcurrentLinkedQueue<GameEvent> queue = new ConcurrentLinkedQueue<>();
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Array<Scene> scenes = new Array<>();
    private Batch batch;
    private float red;
    private float green;
    private float blue;
    private float alpha;
    private float width;
    private float height;

    public void post(int id, Object data) {
        queue.add(new GameEvent(id, data));
    }

    public void send(int id, Object data) {
        post(id, data);
    }

    public void sendEvent(int id, Object data) {
        post(id, data);
    }

    public void dispatch(int id, Object data) {
        post(id, data);
    }

    public void setListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void register(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Hands out the events queued so far; those posted meanwhile wait for the next frame. */
    void deliverEvents() {
        for (int pending = queue.size(); pending > 0; pending--) {
            GameEvent event = queue.poll();
            for (EventListener listener : listeners) {
                if (listener.handleEvent(event)) {
                    break;
                }
            }
        }
    }

    public Scene getScene() {
        return scenes.size == 0 ? null : scenes.peek();
    }

    public Scene getCurrentScreen() {
        return getScene();
    }

    public Stage getStage() {
        return getScene();
    }

    /** Replaces the current scene. */
    public void setScene(Scene scene) {
        Scene current = getScene();
        if (current == scene) {
            return;
        }
        if (current != null) {
            scenes.pop();
            current.onHide();
        }
        scenes.add(scene);
        enter(scene);
    }

    /** Shows a scene over the current one; {@link #popScreen()} goes back. */
    public void show(Scene scene) {
        Scene current = getScene();
        if (current == scene) {
            return;
        }
        if (current != null) {
            current.onHide();
        }
        scenes.add(scene);
        enter(scene);
    }

    /** Goes back to the scene under the current one; the last scene stays. */
    public void popScreen() {
        if (scenes.size < 2) {
            return;
        }
        scenes.pop().onHide();
        enter(scenes.peek());
    }

    /** True while a scene transition is current (dialogs leave the back key alone then). */
    public boolean isTransitioning() {
        return getScene() instanceof ScreenTransition;
    }

    /** True while posted events wait for the next frame, which may switch the scene. */
    public boolean isBusy() {
        return !queue.isEmpty();
    }

    /** Fades the target out over the given seconds; a null target is ignored. */
    public void fadeOut(Actor source, Actor target, float duration) {
        if (target != null) {
            target.addAction(Actions.fadeOut(duration));
        }
    }

    private void enter(Scene scene) {
        scene.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Gdx.input.setInputProcessor(scene.getInputMultiplexer());
        scene.onShow();
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    /** The batch every scene draws with; a plain one is made when none was set. */
    public Batch getBatch() {
        if (batch == null) {
            batch = new SpriteBatch();
        }
        return batch;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** The virtual size of the scenes made from now on. */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width > 0 ? width : Gdx.graphics.getWidth();
    }

    public float getHeight() {
        return height > 0 ? height : Gdx.graphics.getHeight();
    }

    public void render() {
        Gdx.gl.glClearColor(red, green, blue, alpha);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        deliverEvents();
        Scene scene = getScene();
        if (scene != null) {
            scene.act();
        }
        // Acting may have switched scenes.
        scene = getScene();
        if (scene != null) {
            scene.getViewport().apply();
            scene.draw();
        }
    }

    public void resize(int width, int height) {
        Scene scene = getScene();
        if (scene != null) {
            scene.getViewport().update(width, height, true);
        }
    }

    public void dispose() {
        while (scenes.size > 0) {
            scenes.pop().release();
        }
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }
}
