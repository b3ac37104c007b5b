/*
 * Forwards every click on the widget it is attached to into NewVersionDialog.onConfirm, which
 * decides whether to hide and what to open.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NewVersionClickListener extends ClickListener {
    final NewVersionDialog dialog;

    NewVersionClickListener(NewVersionDialog newVersionDialog) {
        this.dialog = newVersionDialog;
    }

    public void clicked(InputEvent event, float x, float y) {
        this.dialog.onConfirm();
    }
}
