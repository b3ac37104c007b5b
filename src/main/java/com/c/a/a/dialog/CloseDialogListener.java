/*
 * Click listener that hides the IapRestoreDialog it was built with; that dialog attaches it to its
 * confirm button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseDialogListener extends ClickListener {
    final IapRestoreDialog dialog;

    CloseDialogListener(IapRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
    }
}
