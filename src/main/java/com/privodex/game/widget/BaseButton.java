package com.privodex.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A button showing one drawable in every state. */
public class BaseButton extends Button {
    public BaseButton(Drawable drawable) {
        super(drawable);
    }
}
