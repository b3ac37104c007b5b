/*
 * Confirm-dialog action for a fragment shortfall. It spends cost diamonds and, only if that
 * succeeds, calls spendFragment with the missing count and posts event 1016.
 */
package com.c.a.a.artifactui;

import com.game.client.main.MainGame;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class FragmentPurchaseTask implements Runnable {
	final ArtifactClickListener owner;

	private final GameProfile player;
	private final int cost;
	private final int fragmentCount;
	private final MainGame session; 
	FragmentPurchaseTask(ArtifactClickListener _owner , GameProfile profile, int cost, int fc, MainGame ui) {
		owner = _owner;
		player = profile;
		this.cost = cost;
		this.fragmentCount = fc;
		session = ui;
	}

	@Override
	public void run() {
		// Failure is reported through the MainGame captured at click time, not through a fresh
		// lookup.
		if (player.player.spendDiamonds(cost, 16)) {
			player.player.spendFragment(fragmentCount);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
		} else {
			session.getUi().showInsufficientFunds();
		}
	}


}
