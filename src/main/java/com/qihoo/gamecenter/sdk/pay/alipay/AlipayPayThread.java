/*
 * Runs the blocking Alipay SDK PayTask.pay call off the main thread and posts its raw result to
 * the payer's handler as message 2. Message 1 is queued with a 1000 ms delay just before the call
 * starts.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayThread extends Thread {
	final AlipayPayer payer;
	final String orderInfo;

	AlipayPayThread(AlipayPayer payer, String orderInfo) {
		this.payer = payer;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		this.payer.handler.sendEmptyMessageDelayed(1, 1000L);
		PayTask alipay = new PayTask(payer.activity);
		String strRet = alipay.pay(orderInfo, true);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = strRet;
		this.payer.handler.sendMessage(msg);
	}
}
