/*
 * Callback for the repeat-challenge tip: if the diamond spend succeeds it hides the dialog, starts
 * the challenge and posts two bus events; otherwise it asks the screen to show the
 * not-enough-diamonds notice.
 */
package com.c.a.a.dialog;

class ChallengeAttempt implements Runnable {
	private final com.c.a.a.assets.GameProfile gameData;
	final VestigeDialog dialog;
	
	ChallengeAttempt(VestigeDialog vestigeDialog, com.c.a.a.assets.GameProfile data) {
		dialog = vestigeDialog;
		gameData = data;
	}
	
	@Override
	public void run() {
		if (gameData.player.spendDiamonds(100, 10)) {
			dialog.hide();
			dialog.startChallenge();
			
			com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1016, null);
			com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
		} else {
			dialog.screen.showDiamondNotEnough();
		}
	}
}
