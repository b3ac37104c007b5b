package com.engine.base.scene;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

/**
 * A screen of the game: a scene2d stage that the {@link EventBus} shows, acts and draws. It shares
 * the director's batch and virtual size. Input reaches it through its own multiplexer, which holds
 * the stage first; screens add their key handlers to it.
 */
public abstract class Scene extends Stage {

    private final InputMultiplexer inputMultiplexer;
    private Actor content;

    protected Scene() {
        this(ServiceLocator.get().getInstance(EventBus.class));
    }

    private Scene(EventBus director) {
        super(new StretchViewport(director.getWidth(), director.getHeight()), director.getBatch());
        inputMultiplexer = new InputMultiplexer(this);
    }

    /** Called by the director each time this scene becomes the current one. */
    public void onShow() {
    }

    /** Called by the director each time another scene replaces this one. */
    public void onHide() {
    }

    /** Frees what the scene holds; it is not shown again afterwards. */
    public void release() {
        dispose();
    }

    public void addLayer(Layer layer) {
        addActor(layer);
    }

    /** Replaces the scene's content actor and sizes it to the whole scene. */
    public void setContent(Actor actor) {
        if (content != null) {
            content.remove();
        }
        content = actor;
        actor.setSize(getWidth(), getHeight());
        addActor(actor);
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }
}
