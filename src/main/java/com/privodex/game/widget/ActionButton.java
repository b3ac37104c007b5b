package com.privodex.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/** The game's text button: a scene2d TextButton built from a style, without a skin. */
public class ActionButton extends TextButton {
    public ActionButton(String text, TextButtonStyle style) {
        super(text, style);
    }
}
