/*
 * Runs after the revive confirmation. It tries to spend min diamonds; on success it updates the
 * rest state and refreshes the panel, otherwise it reports a failed payment.
 */
package com.ralterix.ui;

import com.c.a.a.assets.GameProfile;

class ReviveRunnable implements Runnable {
	final UpgradeClickListener listener;
	private final GameProfile gp;
	private final int min;

	ReviveRunnable(UpgradeClickListener listener, GameProfile gp, int min) {
		this.listener = listener;
		this.gp = gp;
		this.min = min;
	}

	@Override
	public void run() {
		if (gp.player.spendDiamonds(min, 7)) {
			gp.player.swordman.addRest(0);
			listener.panel.refresh();
		} else {
			listener.panel.parentPanel.getOwner().getGame().onPaymentFailed();
		}
	}
}
