/*
 * Click listener for the sync dialog that reacts only when the actor carrying the listener is the
 * retry button, and then calls onRetry with true.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SyncRetryListener extends ClickListener {
    final SyncWaitDialog dialog;

    SyncRetryListener(SyncWaitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (event.getListenerActor() == dialog.retryButton) {
            dialog.onRetry(true);
        }
    }
}
