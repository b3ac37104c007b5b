/*
 * Runs on the render thread for a new purchase: forwards the transaction to handlePurchase with
 * false as the second argument, but only once the game has started; earlier ones are dropped.
 */
package com.game.client.main;

import com.badlogic.gdx.pay.Transaction;

class PurchaseTask implements Runnable {
	final PurchaseHandler handler;
	private final Transaction transaction;

	PurchaseTask(PurchaseHandler handler, Transaction transaction) {
		this.handler = handler;
		this.transaction = transaction;
	}

	@Override
	public void run() {
		if (this.handler.game.started) {
			this.handler.game.handlePurchase(this.transaction, false);
		}
	}
}
