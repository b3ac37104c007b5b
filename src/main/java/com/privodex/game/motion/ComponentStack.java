package com.privodex.game.motion;

import com.privodex.game.component.Attachments;

/** Entities laid out in a row above an entity: its attachments, offsetY above its position. */
public class ComponentStack extends Attachments {
    public float offsetX;
    public float offsetY;
    public float spacing;

    @Override
    public void reset() {
        super.reset();
        offsetX = 0;
        offsetY = 0;
        spacing = 0;
    }
}
