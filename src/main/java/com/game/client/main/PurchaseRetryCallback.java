/*
 * Handles the payment verification result for an order that may be retried. Each result first
 * drops the order from OrderStore and calls hud.hideFlight. Status 1 syncs the payment to the
 * server, reports it and posts the item to the game loop. Status 3 can schedule another openOffer
 * through RetryTask on a new thread.
 */
package com.game.client.main;

import com.badlogic.gdx.graphics.Color;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.PayCallback;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.OrderStore;
import com.c.a.a.effect.ServerSyncService;
import com.game.data.StoreItem;

class PurchaseRetryCallback implements PayCallback {
	final MainGame game;
	private final String productId;

	private final OrderStore store;

	private final StoreItem card;
	private final String price;
	private final int attempts;
	private final boolean restored;

	PurchaseRetryCallback(MainGame game, String productId, OrderStore store, StoreItem card, String price, int attempts, boolean restored) {
		this.game = game;
		this.productId = productId;
		this.store = store;
		this.card = card;
		this.price = price;
		this.attempts = attempts;
		this.restored = restored;
	}

	@Override
	public void onResult(int status) {
		ServiceLocator.getInjector().getInstance(OrderStore.class).removeDropOrder(this.productId);
		this.game.hud.hideFlight();
		this.store.removeDropOrder(this.productId);
		if (status == 1) {
			int paidAmount = this.card.value.getAmount();
			ServiceLocator.getInjector().getInstance(ServerSyncService.class).pay(this.productId, paidAmount, this.card.identify);
			ServiceLocator.getInjector().getInstance(PaymentManager.class).reportPayment("", this.price, paidAmount, "USD", "iap");
			BattleHelper.postToGameLoop(this.card);
		} else if ((status == 3) && ((this.attempts == 1) || (this.attempts == 2)) && (GameState.countF < 2)) {
			GameState.countF += 1;
			new Thread(new RetryTask(this, this.card, this.productId, this.attempts, this.restored)).start();
		}
	}

	@Override
	public void onError(Throwable error) {
		error.printStackTrace();
		this.game.getHud().showText("Exception:" + error.getMessage(), Color.RED);
		this.game.getHud().hideFlight();
	}
}
