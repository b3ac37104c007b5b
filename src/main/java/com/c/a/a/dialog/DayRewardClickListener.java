/*
 * Handles a tap on a daily-reward panel. If the panel is enabled, it sends a request with the
 * player's user id and session key. On success it reads the server timestamp in GMT+8 and asks the
 * page to grant the reward for that panel's index. A failed request is ignored.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.ConnectListener;
import com.c.a.a.effect.ServerSyncService;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.ActivityRecord;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class DayRewardClickListener extends ClickListener {
	final DayRewardPage page;

	DayRewardClickListener(DayRewardPage page) {
		this.page = page;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// One listener serves all six panels, so the clicked panel comes from the event; the page
		// adds it only to RewardClaimPanel instances, which makes the cast hold.
		RewardClaimPanel rewardClaimPanel = (RewardClaimPanel) event.getListenerActor();
		if (!rewardClaimPanel.disabled) {
			final GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			ServerSyncService serverSyncService = ServiceLocator.get().getInstance(ServerSyncService.class);
			ActionParams action = new ActionParams(16);
			action.paramInt1 = profile.player.getUserId();
			action.paramInt2 = profile.player.getSessionKey();
			serverSyncService.send(action, true, new ConnectListener() {
				@Override
				public void onSuccess(ActivityRecord record) {
					// day boundaries follow GMT+8
					Calendar calendar = new GregorianCalendar();
					calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					calendar.setTimeInMillis(record.time);
					// Field 6 is the day of year, taken from server time rather than device time,
					// so a second tap on the same day grants nothing.
					if (profile.player.lastRewardDay != calendar.get(6)) {
						page.claimReward(rewardClaimPanel.index, calendar);
					}
				}

				@Override
				public void onFailure(ActivityRecord record) {
				}
			});
		}
	}
}
