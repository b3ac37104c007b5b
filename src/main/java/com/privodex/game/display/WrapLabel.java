package com.privodex.game.display;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label that types its text out: after start() (or showText/restart with a new text) it shows
 * one more character every 1/speed seconds until the whole text stands.
 */
public class WrapLabel extends Label {
    private CharSequence fullText;
    private float speed = 20f;
    private float shown = -1;

    public WrapLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        this.fullText = text;
    }

    /** Characters per second. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void start() {
        shown = 0;
        super.setText("");
    }

    public void restart(CharSequence text) {
        fullText = text;
        start();
    }

    public void restart() {
        start();
    }

    public void showText(CharSequence text) {
        restart(text);
    }

    /** Whether the whole text stands (no typing under way). */
    public boolean isDone() {
        return shown < 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (shown < 0 || fullText == null) {
            return;
        }
        shown += delta * speed;
        int count = Math.min((int) shown, fullText.length());
        if (count != getText().length) {
            super.setText(fullText.subSequence(0, count));
        }
        if (count >= fullText.length()) {
            shown = -1;
        }
    }
}
