/*
 * Runnable run after the player confirms a transfer: it disables the get-code button, so
 * TransferClickListener ignores further presses, and then starts the transfer-code request.
 */
package com.c.a.a.dialog;

class ConfirmTransferTask implements Runnable {
    final TransferClickListener clickHandler;

    ConfirmTransferTask(TransferClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        clickHandler.dialog.getCodeButton.setDisabled(true);
        clickHandler.dialog.requestTransferCode();
    }
}
