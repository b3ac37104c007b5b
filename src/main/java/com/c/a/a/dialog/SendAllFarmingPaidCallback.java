/*
 * Finishes the idle-dragon farming request the same way as SendAllFarmingCallback, except that
 * autoUnlockStages receives true. The tip shows only on a true result, while the two events and
 * the send sound follow either way, and a failed request does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class SendAllFarmingPaidCallback implements ConnectListener {
	final ButtonListener listener;

	SendAllFarmingPaidCallback(ButtonListener buttonListener) {
		listener = buttonListener;
	}

	@Override
	public void onSuccess(ActivityRecord activityRecord) {
		if (BattleHelper.autoUnlockStages(activityRecord.time, true)) {
			BattleHelper.showTip(BattleHelper.getLocalizedText("tip_send_all_dragons_farming_ok"));
		}
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1030, null);
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
		ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_send_farming.mp3");
	}

	@Override
	public void onFailure(ActivityRecord activityRecord) {
	}
}
