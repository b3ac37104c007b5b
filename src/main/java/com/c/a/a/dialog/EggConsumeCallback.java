/*
 * Receives the server reply sent by EggPurchaseDialog.result for eggs 11–13. On success it runs
 * the dialog's consumeRequirement to charge and grant the egg. On failure it does nothing, so no
 * egg is bought.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class EggConsumeCallback implements ConnectListener {
	final EggPurchaseDialog owner;
	
	public EggConsumeCallback(EggPurchaseDialog dialog) {
		owner = dialog;
	}
	
	@Override public void onSuccess(ActivityRecord record) {
		owner.consumeRequirement();			
	}

	@Override public void onFailure(ActivityRecord record) {
	}
}
