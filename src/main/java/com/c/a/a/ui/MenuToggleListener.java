/*
 * On click, opens the board's side panel with setOpen(true) while the HudPanel's menuOpen flag is
 * set; unlike MenuOpenListener, it never closes the panel.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MenuToggleListener extends ClickListener {
    final HudPanel hud;

    MenuToggleListener(HudPanel hudPanel) {
        this.hud = hudPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.hud.menuOpen) {
            this.hud.stage.getBoard().sidePanel.setOpen(true);
        }
    }
}
