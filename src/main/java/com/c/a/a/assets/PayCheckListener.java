/*
 * Handles the server reply to a payCheck request that PaymentManager.checkPay sends, passing the
 * paySuccess value or the error to the PayCallback. Cancellation, failure and an unreachable
 * server are each reported to OrderReporter under the trade number, with codes 3, 2 and 1. On an
 * unreachable server, checkPay is called again with the same arguments while the static
 * GameState.countH is below 10, the same counter that IapCheckListener raises.
 */
package com.c.a.a.assets;

import com.game.data.StoreItem;
import com.app.game.core.effect.OrderReporter;
import com.game.network.NetworkErrorHandler;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.ServiceLocator;

class PayCheckListener extends NetworkErrorHandler {
		final PaymentManager manager;
    private final PayCallback callback;
    private final String outTradeNo;
    private final StoreItem storeItem;
    private final int payType;
    private final boolean payForRestore;

		PayCheckListener(final PaymentManager manager, PayCallback callback, String outTradeNo, StoreItem storeItem, int payType, boolean payForRestore) {
				this.manager = manager;
        this.callback = callback;
        this.outTradeNo = outTradeNo;
        this.storeItem = storeItem;
        this.payType = payType;
        this.payForRestore = payForRestore;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(outTradeNo, 3, "");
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
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(outTradeNo, 2, t.getMessage());
    }

    @Override
    public void onUnreachable(HttpResponse httpResponse) {
			if (GameState.countH < 10) {
				GameState.countH++;
				// The resend builds a fresh request and a fresh listener from the stored order
				// details.
				manager.checkPay(this.storeItem, this.outTradeNo, this.payType, this.payForRestore, this.callback);
			}
        ServiceLocator.getInjector().getInstance(OrderReporter.class).reportAbnormalOrder(outTradeNo, 1, "");
    }
}
