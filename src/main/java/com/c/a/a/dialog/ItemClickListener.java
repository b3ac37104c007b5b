/*
 * Reacts to taps on GemSlot actors of GemAppraisalDialog. A tap counts only when the slot holds a
 * gem and its slotType is not 2. It then plays the click sound and passes the dialog's gem and the
 * slot's attribute to the dialog's game.selectGemAttribute. The listener actor is always cast to
 * GemSlot.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.GemAttribute;
import com.framework.core.service.ServiceLocator;

class ItemClickListener extends ClickListener {
	final GemAppraisalDialog dialog;

	ItemClickListener(GemAppraisalDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GemSlot slot = (GemSlot)event.getListenerActor();
		GemAttribute attr = slot.getGem();
		if(attr!=null && slot.slotType!=2){
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
			dialog.game.selectGemAttribute(dialog.gem, attr);
		}
	}
}
