/*
 * Receives store callbacks from gdx-pay. Purchase, cancel and error results go to the render
 * thread through Gdx.app.postRunnable as PurchaseTask, PurchaseCancelTask or PurchaseFailureTask;
 * cancel and error first commit the pending order in OrderStore. Restored transactions are
 * processed at once if the game has started, or else copied into pendingTransactions for later.
 */
package com.game.client.main;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.OrderStore;
import com.privodex.game.core.TextProvider;

class PurchaseHandler implements PurchaseObserver {
	final MainGame game;
	
	PurchaseHandler(MainGame game) {
		this.game = game;
	}
	
	@Override
	public void handleInstall() {
		// Restore is requested only on Android; an exception is printed, not rethrown.
		if (Gdx.app.getType() == ApplicationType.Android) {
			try {
				PurchaseSystem.purchaseRestore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleInstallError(Throwable e) {
	}

	@Override
	public void handlePurchase(Transaction transaction) {
		Gdx.app.postRunnable(new PurchaseTask(this, transaction));
	}

	@Override
	public void handlePurchaseCanceled() {
		TextProvider localizer = ServiceLocator.getInjector().getInstance(TextProvider.class);
		ServiceLocator.getInjector().getInstance(OrderStore.class).commitPendingOrder();
		Gdx.app.postRunnable(new PurchaseCancelTask(this, localizer));
	}

	@Override
	public void handlePurchaseError(Throwable e) {
		TextProvider localizer = ServiceLocator.getInjector().getInstance(TextProvider.class);
		ServiceLocator.getInjector().getInstance(OrderStore.class).commitPendingOrder();
		Gdx.app.postRunnable(new PurchaseFailureTask(this, localizer, e));
	}

	@Override
	public void handleRestore(Transaction[] transactions) {
		int i = 0;
		// Unlike handlePurchase, this calls game.handlePurchase on the calling thread, passing
		// true as the second argument.
		if (game.started) {
			for (; i < transactions.length; i++) {
				game.handlePurchase(transactions[i], true);
			}
		} else {
			// Before start, a new restore replaces any list queued earlier.
			game.pendingTransactions.clear();
			for (; i < transactions.length; i++) {
				game.pendingTransactions.add(BattleHelper.copyTransaction(transactions[i]));
			}
		}
	}

	@Override
	public void handleRestoreError(Throwable e) {
	}
}
