/*
 * Sets the screen's mode from the clicked chapter type button, highlights that button alone, and
 * posts event 1033 with the clicked actor. In alternate mode the codes become 101, 102 and 103
 * instead of 1, 2 and 6.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ModeClickListener extends ClickListener {
	
	final ChapterTypeTable owner;
	
	ModeClickListener(ChapterTypeTable table) {
		this.owner = table;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		
		if (actor == owner.normalType) {
			// alternate mode uses the 10x mode codes
			owner.owner.setMode(owner.owner.alternateMode ? 101 : 1);
			// update ui state
			owner.normalType.setHighlighted(true);
			owner.elderType.setHighlighted(false);
			owner.challengeType.setHighlighted(false);
		} else if (actor == owner.elderType) {
			owner.owner.setMode(owner.owner.alternateMode ? 102 : 2);
			// update ui state
			owner.normalType.setHighlighted(false);
			owner.elderType.setHighlighted(true);
			owner.challengeType.setHighlighted(false);
		} else if (actor == owner.challengeType) {
			owner.owner.setMode(owner.owner.alternateMode ? 103 : 6);
			// update ui state
			owner.normalType.setHighlighted(false);
			owner.elderType.setHighlighted(false);
			owner.challengeType.setHighlighted(true);
		}
		
		// The event is posted on every click, even when the actor matched none of the three
		// buttons.
		ServiceLocator.get().getInstance(EventBus.class).post(1033, actor);
	}

}
