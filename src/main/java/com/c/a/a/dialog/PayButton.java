/*
 * Text button for PayMethodDialog with an extra icon child that layout keeps at x 80, centered
 * vertically.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.widget.ActionButton;

class PayButton extends ActionButton {
    final PayMethodDialog dialog;
    Image icon;

    public PayButton(PayMethodDialog dialog, String text, TextButton.TextButtonStyle style, Drawable drawable) {
        super(text, style);
        this.dialog = dialog;
        this.icon = new Image( drawable );
        // The icon ignores touches, so presses reach the button itself.
        icon.setTouchable( Touchable.disabled );
        icon.pack();
        this.addActor( icon );
        this.getLabel().setFontScale(.8f);
    }

    @Override
    public void layout () {
        super.layout();
        // A height of 45 with a 30-high icon gives y 7.5.
        float y = (getHeight() - icon.getHeight()) / 2f;
        icon.setPosition( 80, y );
    }
}
