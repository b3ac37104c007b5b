/*
 * Server reply handler for the golden vestige start request. A success reaches
 * GoldenVestigeDialog.tryStartFight through the listener's owner, and a failure does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class FightRequestCallback implements ConnectListener {
	final GoldenVestigeStartListener listener;
	
	FightRequestCallback(GoldenVestigeStartListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(ActivityRecord response) {
		listener.owner.tryStartFight();
	}
	
	@Override
	public void onFailure(ActivityRecord response) {
		/* NOOP */
	}
}
