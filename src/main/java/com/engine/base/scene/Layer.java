package com.engine.base.scene;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * A full layer of a {@link Scene}, added with {@link Scene#addLayer}; it sizes itself.
 */
public class Layer extends WidgetGroup {
}
