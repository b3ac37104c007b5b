package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** A speech bubble shown by an entity. */
public class DialogBubble extends Component implements Resettable {
    public boolean onBottom;
    public int style;
    public String text;

    @Override
    public void reset() {
        onBottom = false;
        style = 0;
        text = null;
    }
}
