/*
 * Handles taps on the wand page's check box and caption. Either tap writes the box's checked state
 * to the profile's courageWandHidden and posts event 1072. The page then refreshes its preview.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

class WandToggleListener extends ClickListener {
	final WandPage page;

	WandToggleListener(WandPage page) {
		this.page = page;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (actor == page.courageCheckBox) {
			profile.player.courageWandHidden = page.courageCheckBox.isChecked();
			ServiceLocator.get().getInstance(EventBus.class).post(1072, (Object) null);
		} else if (actor == page.toggleLabel) {
			// tapping the caption toggles the check box as well
			page.courageCheckBox.toggle();
			profile.player.courageWandHidden = page.courageCheckBox.isChecked();
			ServiceLocator.get().getInstance(EventBus.class).post(1072, (Object) null);
		}

		// The refresh runs after either branch, so the preview pose matches the newly stored flag.
		page.refresh();
	}
}
