/*
 * Runnable for a confirm prompt that, when run, has the transfer dialog reached through its click
 * listener cancel the transfer code.
 */
package com.c.a.a.dialog;

class CancelTransferTask implements Runnable {
    final TransferClickListener clickHandler;

    CancelTransferTask(TransferClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        clickHandler.dialog.cancelTransferCode();
    }
}
