/*
 * Handles the server's reply to an in-app purchase verification that PaymentManager.verifyIapOrder
 * sends. A response passes the server's paySuccess value to the PayCallback, and a failure passes
 * the error to it. Cancellation, failure and an unreachable server are each reported to
 * OrderReporter under the order id, with codes 3, 2 and 1. On an unreachable server the same
 * verification is sent again through the manager while the static GameState.countH is below 10,
 * and the counter goes up by one on each resend.
 */
package com.c.a.a.assets;

import com.app.game.core.effect.OrderReporter;
import com.game.network.NetworkErrorHandler;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.ServiceLocator;

class IapCheckListener extends NetworkErrorHandler {
		/**
		 * Kept only so the request can be sent again when the server is unreachable.
		 */
		final PaymentManager manager;
    private final PayCallback callback;
    private final String orderId;
    private final String purchaseData;
    private final String signature;
    private final int payType;
    private final boolean payForRestore;

		IapCheckListener(final PaymentManager manager, PayCallback callback, String orderId, String purchaseData, String signature, int payType, boolean payForRestore) {
				this.manager = manager;
        this.callback = callback;
        this.orderId = orderId;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.payType = payType;
        this.payForRestore = payForRestore;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(orderId, 3, "cancel");
    }

    @Override
    public void onResponse(HttpResponse httpResponse, JsonValue status) {
        // A reply without a paySuccess field reaches the callback as 2.
        int paySuccess = status.getInt("paySuccess", 2);

        if (callback != null) {
            callback.onResult(paySuccess);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        super.onFailed(t);
        if (callback != null) {
            callback.onError(t);
        }
        // The exception message goes into the report as it is, and it may be null.
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(orderId, 2, t.getMessage());
    }

    @Override
    public void onUnreachable(HttpResponse httpResponse) {
			// PayCheckListener raises this same static counter, so both kinds of check draw on one
			// shared count of resends.
			if (GameState.countH < 10) {
				GameState.countH++;
				manager.verifyIapOrder(this.orderId, this.purchaseData, this.signature, this.payType, this.payForRestore, this.callback);
			}
        // The timeout report is sent on every unreachable reply, whether or not a resend was made.
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(orderId, 1, "timeout");
    }
}
