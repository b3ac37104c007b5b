/*
 * Handles clicks on the ending view's background, which the view wires up in its constructor.
 * Clicks do nothing until the view has set finished. After that, each click adds MessageEvent 26
 * to the GameController and posts event 1075 on the EventBus.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.system.MessageEvent;

class EndingClickListener extends ClickListener {

	final EndingView owner;
	
	EndingClickListener(EndingView owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(owner.finished) {
			final MessageEvent msg = MessageEvent.of(26);
			
			ServiceLocator.instance().getInstance(GameController.class).addSystem(msg);
			ServiceLocator.instance().getInstance(EventBus.class).post(1075, null);
		}
	}

}
