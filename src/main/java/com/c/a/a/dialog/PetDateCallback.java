/*
 * Completes a pet-row selection once the server time arrives. A null calendar shows the internet
 * time error and changes nothing. Otherwise it dispatches message 23 through the game's system
 * registry, carrying the list's chapter, the row's pet and the time in milliseconds, then closes
 * the dialogs and posts events.
 */
package com.c.a.a.dialog;

import java.util.Calendar;
import com.c.a.a.assets.CalendarListener;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class PetDateCallback implements CalendarListener {

	private final PetRowView card;
	final PetCardClickListener clickListener;

	PetDateCallback(PetCardClickListener petCardClickListener, PetRowView card) {
		clickListener = petCardClickListener;
		this.card = card;
	}

	@Override
	public void onCalendar(Calendar calendar) {
		if (calendar == null) {
			BattleHelper.showInternetTimeError();
		} else {
			MessageEvent gameMessage = MessageEvent
					.of(23);
			gameMessage.sender = clickListener.list.filterMode;
			gameMessage.target = card.getPet();
			gameMessage.timestamp = calendar.getTimeInMillis();

			clickListener.list.screen.getGameApp().getGameState().systemRegistry
					.dispatch(gameMessage);

			// Both the list and farmingPanel close before events 1030 and 1007 are posted.
			clickListener.list.hide();
			// farmingPanel is used here without a null check, so it must exist whenever a row can
			// be tapped.
			clickListener.list.screen.farmingPanel.hide();
			ServiceLocator.get().getInstance(EventBus.class)
					.post(1030, null);
			ServiceLocator.get().getInstance(EventBus.class)
					.post(1007, null);
		}
	}
}
