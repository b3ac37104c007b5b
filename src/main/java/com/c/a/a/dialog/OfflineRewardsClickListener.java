/*
 * Starts an offline-reward claim through requestRefresh, but only when the click's listener actor
 * is the dialog's claim button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OfflineRewardsClickListener extends ClickListener {
	final OfflineRewardsDialog dialog;

	OfflineRewardsClickListener(OfflineRewardsDialog offlineRewardsDialog) {
		this.dialog = offlineRewardsDialog;
	}

	public void clicked(InputEvent event, float x, float y) {
		if (event.getListenerActor() == this.dialog.claimButton) {
			this.dialog.requestRefresh();
		}
	}
}
