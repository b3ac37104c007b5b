/*
 * Tap handler for the egg scene's backdrop, glow and egg. It starts the fade-out once more than
 * four seconds have passed since showEgg, or at any time if the player already has an active
 * dragon.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

class EggTapListener extends ClickListener {
    final EggScene owner;

    EggTapListener(EggScene p_outer) {
        owner = p_outer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile gd = ServiceLocator.container().getInstance(GameProfile.class);
        if (owner.elapsed > 4.0F || gd.player.countActiveDragons() > 0) {
            owner.fadeOutAndRemove();
        }
    }
}
