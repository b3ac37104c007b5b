/*
 * Opens the dragon detail for the HeroConfig stored as the clicked actor's user object, but only
 * when that hero has a current level. A click on a hero without one does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.HeroConfig;

class ItemInfoClickListener extends ClickListener {
    final MainDialog owner;

    ItemInfoClickListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener must sit on an actor whose user object is a HeroConfig, or this cast fails.
        HeroConfig hero = (HeroConfig) event.getListenerActor().getUserObject();
        if (hero.getCurrentLevel() != null) {
            this.owner.game.showDragonDetail(hero);
        }
    }
}
