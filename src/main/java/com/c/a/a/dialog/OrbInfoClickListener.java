/*
 * Click listener tied to an OrbPreviewDialog, which creates one as its clickListener field; its
 * click handler only fetches the event's listener actor.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OrbInfoClickListener extends ClickListener {
    final OrbPreviewDialog owner;

    OrbInfoClickListener(OrbPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.getListenerActor();
    }
}
