/*
 * Click handler that forwards every click to the owning tutorial panel's advance method.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StoryClickListener extends ClickListener {
    final TutorialPanel owner;

    StoryClickListener(TutorialPanel p_outer) {
        owner = p_outer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.advance();
    }
}
