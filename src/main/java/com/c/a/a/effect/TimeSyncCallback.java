/*
 * Handles the result of a network time request made before starting a chapter. It clears
 * GameState.timeSyncPending on every outcome. With no calendar it shows a tip. Otherwise it starts
 * the chapter and records the fetched time as the battle start.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.BattleState;
import com.game.data.ChapterInfo;
import com.framework.core.service.ServiceLocator;

import java.util.Calendar;

class TimeSyncCallback implements CalendarListener{
	private final ChapterInfo chapter;
	private final int index;

	TimeSyncCallback(ChapterInfo chapter,int index){
		super();
		this.chapter=chapter;
		this.index=index;
	}

	@Override
	public void onCalendar(Calendar calendar){
		GameState.timeSyncPending = false;

		if(calendar==null){
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"));
		}else{
			BattleHelper.startChapterWithCheck(chapter,index);
			BattleState bs = ServiceLocator.injector().getInstance(BattleState.class);
			// Epoch milliseconds from the fetched calendar, stored after the chapter start call.
			bs.startTime = calendar.getTimeInMillis();
		}
	}
}
