/*
 * On click, toggles the board's side panel through the HudPanel's stage, but only while the
 * panel's menuOpen flag is set; otherwise the click does nothing.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MenuOpenListener extends ClickListener {
    final HudPanel hud;

    MenuOpenListener(HudPanel hudPanel) {
        this.hud = hudPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.hud.menuOpen) {
            this.hud.stage.getBoard().sidePanel.toggle();
        }
    }
}
