/*
 * Receives the result broadcast of the password management flow that PayPwdManageView starts and
 * logs its error codes and message. A PC error code of "1008" opens ContainerActivity instead of
 * updating anything; otherwise man_state updates the stored password switch. Both paths unregister
 * through the owning view, so each registration handles one broadcast.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.config.PayPwdSettings;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.stat.QHStatDo;

class SetResultReceiver extends BroadcastReceiver {
    /**
     * The view that registered this receiver, used for its activity and for unregistering.
     */
    final PayPwdManageView owner;

    SetResultReceiver(PayPwdManageView v) {
        owner = v;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Bundle bundle = paramIntent.getExtras();
        String code1 = bundle.getString("pc_error_code");
        String code2 = bundle.getString("uc_error_code");
        String error = bundle.getString("error_msg");

        PayLog.info("PayPwdManageView", "SetResultReceiver mPCErrorCode " + code1);
        PayLog.info("PayPwdManageView", "SetResultReceiver mUCErrorCode " + code2);
        PayLog.info("PayPwdManageView", "SetResultReceiver mErrorMsg " + error);

        // Returns before man_state is read, so in this case the password switch stays as it was.
        if ("1008".equals(code1)) {
            Intent in = new Intent();
            in.putExtra("action_code", 4009911);
            in.setFlags(0x20000000);
            in.setClassName(owner.activity,
                    "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            owner.activity.startActivity(in);
            owner.unregisterResultReceiver();
            return;
        }

        // 业务处理
        int resultId = bundle.getInt("man_state");
        if (resultId != 0) {

            if (resultId == 700) { // 设置
                PayPwdSettings.setPwdSwitch(1);
                PrefUtil.putInt(paramContext, "pay_pwd_switch", 1);

                if (DisplayUtil.isStatEnabled(paramContext)) {
                    QHStatDo.event("360sdk_set_mobile_password_success", null);
                }

            } else if (resultId == 800) { // 清除
                PayPwdSettings.setPwdSwitch(0);
                PrefUtil.putInt(paramContext, "pay_pwd_switch", 0);
            } else {
                ToastUtils.show(owner.activity, "未知情况");
            }
        }

        // Unregistering lets the next refreshState register a fresh receiver.
        owner.unregisterResultReceiver();
    }

}
