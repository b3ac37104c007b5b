/*
 * One click listener shared by both gem slots, the synthesize button and the help icon. It tells
 * them apart by comparing the event's listener actor with the panel's fields.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.battle.GemInfo;

class SynthesizeClickListener extends ClickListener {

	final SynthesizePanel panel;
	
	/**
	 * Instantiates a new synthesize click listener.
	 *
	 * @param panel the panel
	 */
	SynthesizeClickListener(SynthesizePanel panel) {
		this.panel = panel;
	}
	
    @Override
    public void clicked(InputEvent event, float x, float y) {
        final Actor listenerActor = event.getListenerActor();
        
        // A slot click passes its gem, which may be null, to the forge screen's selectGem, then
        // rebuilds the panel so the highlight, arrow and tips match.
        if (listenerActor == panel.slotA) {
            GemInfo gem = panel.slotA.getGem();
            panel.screen.selectGem(gem, 3);
            panel.refresh();
        } 
        else if (listenerActor == panel.slotB) {
            GemInfo gem = panel.slotB.getGem();
            panel.screen.selectGem(gem, 3);
            panel.refresh();
        }
        else if (listenerActor == panel.synthesizeButton) {
            panel.synthesize();
        }
        else if (listenerActor == panel.helpIcon) {
            panel.screen.getContext().getGame().showHelp();
        }
    }
}
