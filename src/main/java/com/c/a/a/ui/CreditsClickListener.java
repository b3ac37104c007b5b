/*
 * Click handler that closes the credits overlay by asking the owning scene's HUD manager to hide
 * its banner.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CreditsClickListener extends ClickListener {
    final CreditsScene owner;

    CreditsClickListener(CreditsScene p_outer) {
        owner = p_outer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.screen.hideBanner();
    }
}
