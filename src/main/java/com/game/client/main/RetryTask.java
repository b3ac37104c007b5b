/*
 * Runs on its own thread: waits two seconds, then reopens the offer with the same item, product
 * id, attempts and restored flag.
 */
package com.game.client.main;

import com.game.data.StoreItem;

class RetryTask implements Runnable {
	final PurchaseRetryCallback callback;
	private final StoreItem card;
	private final String productId;
	private final int attempts;
	private final boolean restored;
	
	RetryTask(PurchaseRetryCallback callback, StoreItem card, String productId, int attempts, boolean restored) {
		this.callback = callback;
		this.card = card;
		this.productId = productId;
		this.attempts = attempts;
		this.restored = restored;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e1) {
			// An interrupted sleep is printed and the offer opens right away.
			e1.printStackTrace();
		}
		// openOffer is called on this background thread, not the render thread.
		this.callback.game.openOffer(this.card, this.productId, this.attempts, this.restored);
	}
}
