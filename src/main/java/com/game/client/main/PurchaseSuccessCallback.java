/*
 * Handles the payment verification result for a direct or restored purchase. hud.hideFlight is
 * called for every result and for errors. Only status 1 removes the drop order, syncs the payment
 * with the server, reports it with source iap_restore or iap depending on restored, and posts the
 * item to the game loop.
 */
package com.game.client.main;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.PayCallback;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.OrderStore;
import com.c.a.a.effect.ServerSyncService;
import com.game.data.StoreItem;

class PurchaseSuccessCallback implements PayCallback {
	final MainGame game;
	private final StoreItem card;
	private final String productId;
	private final String price;
	private final boolean restored;

	PurchaseSuccessCallback(MainGame game, StoreItem card, String productId, String price, boolean restored) {
		this.game = game;
		this.card = card;
		this.productId = productId;
		this.price = price;
		this.restored = restored;
	}

	@Override
	public void onResult(int status) {
		this.game.hud.hideFlight();
		// Any other status only hides the HUD element and leaves the drop order in OrderStore.
		if (status == 1) {
			int paidAmount = this.card.value.getAmount();
			ServiceLocator.getInjector().getInstance(OrderStore.class).removeDropOrder(this.productId);
			ServiceLocator.getInjector().getInstance(ServerSyncService.class).pay(this.productId, paidAmount, this.card.identify);
			ServiceLocator.getInjector().getInstance(PaymentManager.class).reportPayment("", this.price, paidAmount, "USD", this.restored ? "iap_restore" : "iap");
			BattleHelper.postToGameLoop(this.card);
		}
	}

	@Override
	public void onError(Throwable error) {
		this.game.getHud().hideFlight();
	}
}
