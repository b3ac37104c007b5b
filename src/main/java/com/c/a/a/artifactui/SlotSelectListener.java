/*
 * Toggles the battle tip for one slot when its action button is clicked. A visible tip is hidden,
 * otherwise the tip is shown for this slot index. Either way, event 1033 is posted with the action
 * button.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class SlotSelectListener extends ClickListener {
    final HeroSlot slot;
    private final int slotIndex;

    SlotSelectListener(HeroSlot slot, int idx) {
        this.slot = slot;
        this.slotIndex = idx;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (slot.screen.screen.isTipVisible()) {
            slot.screen.screen.hideTip();
            ServiceLocator.injector().getInstance(EventBus.class).post(1033, slot.actionButton);
        } else {
            Rectangle rect = UiUtils.getBounds((Actor) slot.levelUpBadge);
            // The tip is anchored at the revive badge's bounds, 150 units below its y. A badge at
            // y=200 puts the tip at y=50.
            slot.screen.screen.showTip(slotIndex, rect.x, rect.y-150f);
            ServiceLocator.injector().getInstance(EventBus.class).post(1033, slot.actionButton);
        }
    }
}
