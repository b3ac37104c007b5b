/*
 * A single listener is shared by MainDialog's road actors. It plays the click sound, then picks
 * the action by comparing the clicked actor's identity with the dialog's fields. Any other actor
 * gets only the sound.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class TabClickListener extends ClickListener {
    final MainDialog owner;

    TabClickListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor clicked = event.getListenerActor();
        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
        // Bottom, middle and top map to pet slots 3, 2 and 1; the road icon opens dragon info
        // instead.
        if (clicked == this.owner.roadBottom) {
            this.owner.game.showPetSlotPicker(3);
        } else if (clicked == this.owner.roadMiddle) {
            this.owner.game.showPetSlotPicker(2);
        } else if (clicked == this.owner.roadTop) {
            this.owner.game.showPetSlotPicker(1);
        } else if (clicked == this.owner.roadIcon) {
            this.owner.game.showDragonInfo();
        }

    }
}
