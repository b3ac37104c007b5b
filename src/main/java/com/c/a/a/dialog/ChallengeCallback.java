/*
 * Receives the server reply to the start request and, only on success, passes the reply's time to
 * the dialog's daily-reset check; failures are ignored.
 */
package com.c.a.a.dialog;

class ChallengeCallback implements com.c.a.a.effect.ConnectListener {

	final StartClickListener parent;
	
	ChallengeCallback(StartClickListener listener) {
		parent = listener;
	}

	@Override
	public void onSuccess(com.c.a.a.battle.ActivityRecord record) {
		parent.dialog.checkDailyReset(record.time);
	}

	@Override
	public void onFailure(com.c.a.a.battle.ActivityRecord record) {
	}

}
