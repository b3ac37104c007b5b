/*
 * Opens the game's help screen when the help button on the accessory panel is clicked, reaching
 * the game through AccessoryPanel.panel and that FashionPanel's MainDialog.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HelpClickListener extends ClickListener {
    final AccessoryPanel owner;

    HelpClickListener(AccessoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.panel.getContext().getGame().showHelp();
    }
}
