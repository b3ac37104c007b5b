/*
 * Supplies pooled toast labels: when no freed label is available, newObject delegates to
 * createLabel, which builds an empty label in the medium style at 80% font scale.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class LabelPool extends Pool<Label> {

    final ToastOverlay overlay;

    LabelPool(ToastOverlay toastOverlay, int size) {
        super(size);
        this.overlay = toastOverlay;
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }

    protected Label createLabel() {
        Label label = new Label("", ServiceLocator.get().getInstance(AssetLoader.class).getMediumLabelStyle());
        label.setFontScale(0.8f);
        return label;
    }
}
