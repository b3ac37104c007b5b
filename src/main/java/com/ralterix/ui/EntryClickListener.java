/*
 * Opens the HUD contract view for a hero. The hero comes from the clicked actor's user object,
 * which is cast to HeroConfig, so every actor given this listener must carry a HeroConfig there.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameController;
import com.game.data.HeroConfig;
import com.framework.core.service.ServiceLocator;

class EntryClickListener extends ClickListener {
	final HeroUpgradePanel panel;

	EntryClickListener(HeroUpgradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		HeroConfig ec = (HeroConfig) event.getListenerActor().getUserObject();
		ServiceLocator.instance().getInstance(GameController.class).screen.getHud().showContract(ec);
	}
}
