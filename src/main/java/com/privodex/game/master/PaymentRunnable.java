/*
 * Carries one startPayment call's order, pay type and listener onto the UI thread, where run hands
 * them to startPaymentFlow.
 */
package com.privodex.game.master;

import com.c.a.a.assets.PayResultListener;
import com.game.data.StoreItem;

class PaymentRunnable implements Runnable {
	final AndroidLauncher launcher;
    PaymentRunnable(AndroidLauncher launcher, StoreItem order, int payType, PayResultListener callback) {
		    this.launcher = launcher;
            this.order = order;
            this.payType = payType;
            this.callback = callback;

    }

    private final StoreItem order;
    private final int payType;
    private final PayResultListener callback;

    @Override
    public void run() {
        launcher.startPaymentFlow(order, payType, callback);
    }
}
