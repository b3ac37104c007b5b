/*
 * Handles the recharge result broadcast for QcoinRechargeOrder and unregisters through its owner
 * before returning on both paths. A pc_error_code of "1008" starts the container activity with
 * action code 4009911. Otherwise, a non-zero create_order_state is sent to the owner's listener
 * together with a key code and the trade id.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.pay.util.PayLog;

class QcoinResultReceiver extends BroadcastReceiver {
    final QcoinRechargeOrder owner;

    QcoinResultReceiver(QcoinRechargeOrder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context arg0, Intent data) {
        Bundle bd = data.getExtras();
        String pc_error_code = bd.getString("pc_error_code");
        String uc_error_code = bd.getString("uc_error_code");
        String mErrorMsg = bd.getString("error_msg");
        PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mPCErrorCode " + pc_error_code);

        PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mUCErrorCode " + uc_error_code);

        PayLog.warn("GetRechargeQcoinOrderTask", "SetResultReceiver mErrorMsg " + mErrorMsg);

        if ("1008".equals(pc_error_code)) {

            // hand over to the container activity with the login-expired action code
            Intent intent1 = new Intent();
            // 4009911 is one of the codes that AliPayQuickPay maps to QT_INVALID.
            intent1.putExtra("action_code", 4009911);
            intent1.setFlags(536870912);
            intent1.setClassName(owner.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            owner.activity.startActivity(intent1);
            owner.unregisterReceiver();
            return;
        }
        // getInt returns 0 when the key is absent, which is treated as nothing to report.
        int createorderState = bd.getInt("create_order_state");
        String qcoin_trade_id = bd.getString("qcoin_trade_id");
        PayLog.debug("GetRechargeQcoinOrderTask", "createorderState:" + createorderState);
        if (createorderState != 0) {
            // A state of 1100 selects the other key code, every other non-zero state uses this
            // default, and state 0 skips the listener.
            int keyCode = 65314;
            if (createorderState == 1100) {
                keyCode = 65313;
            }
            PayLog.debug("GetRechargeQcoinOrderTask", "tradeID:" + qcoin_trade_id);
            PayLog.debug("GetRechargeQcoinOrderTask", "keyCode:" + keyCode);
            // The listener is optional; with none set, the result is only logged before
            // unregistering.
            if (null != owner.listener) {
                owner.listener.onPayResult(keyCode, null, qcoin_trade_id);
            }
        }
        owner.unregisterReceiver();
    }
}
