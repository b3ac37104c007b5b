/*
 * Click listener shared by all slot cells in AccessoryPanel; on a click it takes the SlotCell from
 * the event's listener actor and reads the item bound to it.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.GemInfo;

class SlotItemListener extends ClickListener {
    final AccessoryPanel owner;

    SlotItemListener(AccessoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SlotCell slot = (SlotCell) event.getListenerActor();
        GemInfo item = slot.item;
    }
}
