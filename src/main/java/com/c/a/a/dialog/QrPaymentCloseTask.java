/*
 * Deferred close action handed to the confirm prompt; running it resets the payment dialog's
 * timers and hides the dialog.
 */
package com.c.a.a.dialog;

class QrPaymentCloseTask implements Runnable {
    final QrPaymentDialog dialog;

    QrPaymentCloseTask(QrPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.closePayment();
    }
}
