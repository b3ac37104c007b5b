/*
 * Handles taps on the three equipped-orb widgets. A sealed widget shows a tip naming the prestige
 * its slot needs. Any other widget asks the game to open that slot, by its index in the panel's
 * orbSlots.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

class OrbListener extends ClickListener {
    final OrbSkillPanel panel;

    OrbListener(OrbSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        OrbWidget widget = (OrbWidget) event.getListenerActor();
        GameProfile state = ServiceLocator.get()
                .getInstance(GameProfile.class);
        // A sealed widget shows its prestige tip and does not open the slot.
        if (widget.isSealed()) {
            // The identity search's index also selects the entry in orbSlotPrestiges, so the order
            // of orbSlots must match that config array.
            int index = this.panel.orbSlots.indexOf(widget, true);
            if (index >= 0) {
                BattleHelper.showTip(BattleHelper.getFormattedText("tip_unlock_orb_at_prestige",
                        new Object[]{Integer.valueOf(state.gameConfig.orbSlotPrestiges[index])}));
            }
            return;
        }

        this.panel.mainDialog.getGame().openOrbSlot(this.panel.orbSlots.indexOf(widget, true));
    }
}
