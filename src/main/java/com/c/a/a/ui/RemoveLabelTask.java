/*
 * Ends a toast label's life. It detaches the label, returns it to the label pool for reuse, and
 * then recomputes the background bounds, which needs the label already gone so that it is not
 * counted.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class RemoveLabelTask implements Runnable {

    private final Label label;
    final ToastOverlay overlay;

    RemoveLabelTask(ToastOverlay overlay, Label label) {
        this.overlay = overlay;
        this.label = label;
    }

    @Override
    public void run() {
        label.remove();
        overlay.labelPool.free(label);
        overlay.layoutToasts();
    }
}
