/*
 * A capture listener that cancels the result dialog's auto-advance countdown on any touch anywhere
 * on the stage.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ResultTouchListener extends InputListener {
    final StageResultDialog owner;
    ResultTouchListener(StageResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returns false, so this listener takes no touch focus and the touch still reaches the
        // buttons and other targets.
        owner.cancelCountdown();
        return false;
    }
}
