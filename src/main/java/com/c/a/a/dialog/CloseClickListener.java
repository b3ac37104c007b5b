/*
 * Forwards any click to purchaseArtifactUpgrade on the owning MainDialog, ignoring the event and
 * its coordinates.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
    final MainDialog owner;

    CloseClickListener(MainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.owner.purchaseArtifactUpgrade();
    }
}
