/*
 * Runnable given to QrPayDialog's close confirmation; running it calls the dialog's resetAndHide.
 */
package com.c.a.a.dialog;

class QrPayResetTask implements Runnable{
	final QrPayDialog dialog;

	QrPayResetTask(QrPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void run(){
		dialog.resetAndHide();
	}
}
