/*
 * Plays the click sound and shows the clicked land cell's land in the buff panel, using the cell's
 * selected flag as unlock mode.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class BattleBuffClickListener extends ClickListener{
    final BattleBuffDialog owner;
    BattleBuffClickListener(BattleBuffDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The cast assumes this listener is attached only to LandCell actors; any other actor
        // throws ClassCastException.
        LandCell landCell = (LandCell)event.getListenerActor();
        MusicManager musicMgr = ServiceLocator.getInjector().getInstance(MusicManager.class);
        musicMgr.playClickSound();
        this.owner.rightPanel.showBuff(landCell.land, landCell.selected);
    }
}
