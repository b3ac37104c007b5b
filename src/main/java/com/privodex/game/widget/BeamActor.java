package com.privodex.game.widget;

import com.privodex.game.actor.LineActor;

/** A line drawn with an animated drawable, joining two points: the beam between two fighters. */
public class BeamActor extends LineActor {
    public BeamActor(AnimationDrawable drawable, float thickness) {
        super(drawable, thickness);
    }

    public void connect(float x1, float y1, float x2, float y2) {
        setLine(x1, y1, x2, y2);
    }
}
