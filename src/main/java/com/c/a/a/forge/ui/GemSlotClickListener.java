/*
 * Handles clicks on the slot strip. It resolves the gem tied to the clicked slot view and passes
 * it, in this order, to the host's selectGem with 2, to updateStats and to highlightGem. If the
 * view's getGem returns a pet, the forge's gem for that pet's monsterId is used; if it returns
 * null, the swordman's gem is used.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.c.a.a.battle.GemInfo;
import com.framework.core.service.ServiceLocator;

class GemSlotClickListener extends ClickListener {
    final GemSlotPanel panel;

    GemSlotClickListener(GemSlotPanel panel) {
        this.panel = panel;
    }

    public void clicked(InputEvent e, float x, float y) {
        GemSlotView slotView = (GemSlotView)e.getListenerActor();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        
        HeroConfig pet = slotView.getGem();
        if (pet != null) {
            GemInfo gem = profile.player.gemForge.getPetGem(pet.monsterId);
            panel.host.selectGem(gem, 2);
            panel.host.updateStats(gem);
            panel.host.highlightGem(gem);
        }
        else {
            GemInfo gem = profile.player.gemForge.getSwordmanGem();
            panel.host.selectGem(gem, 2);
            panel.host.updateStats(gem);
            panel.host.highlightGem(gem);
        }
    }
}
