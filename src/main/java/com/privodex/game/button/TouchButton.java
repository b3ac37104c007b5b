package com.privodex.game.button;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;

/** A ButtonWidget that shrinks while pressed, the feedback the full (not low-end) mode gives. */
public class TouchButton extends ButtonWidget {
    public TouchButton(Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
        UiUtils.addPressScaleListener(this);
    }
}
