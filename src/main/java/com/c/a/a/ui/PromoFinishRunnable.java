/*
 * Last step of the promotion effect: hides the HudManager's status layer and resumes the game
 * screen.
 */
package com.c.a.a.ui;

class PromoFinishRunnable implements Runnable {
	final PromoBackground promo;

	PromoFinishRunnable(PromoBackground promo) {
		this.promo = promo;
	}

	@Override
	public void run() {
		promo.screen.hideStatus();
		promo.screen.getGame().getGameScreen().resumeGame();

	}
}
