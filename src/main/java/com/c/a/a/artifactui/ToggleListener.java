/*
 * Flips the owner panel's expanded flag on each click and then expands or collapses its body to
 * match the new value, so flag and body agree as long as nothing else changes either one.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ToggleListener extends ClickListener {
    final ExpandablePanel owner;

    ToggleListener(ExpandablePanel panel) {
        this.owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.expanded = !owner.expanded;
        if(owner.expanded)
            owner.body.expand();
        else
            owner.body.collapse();
    }
}
