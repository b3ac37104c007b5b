package com.engine.base.scene;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.privodex.game.core.GameConfig;

/**
 * A full layer of a {@link Scene}, added with {@link Scene#addLayer}; it sizes itself to the
 * game's virtual screen when made, so subclasses lay out from getWidth()/getHeight() in their
 * constructors.
 */
public class Layer extends WidgetGroup {

    public Layer() {
        setSize(GameConfig.width, GameConfig.height);
    }
}
