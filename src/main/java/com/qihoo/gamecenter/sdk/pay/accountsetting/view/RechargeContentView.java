/*
 * Shows the account recharge page as one fixed line of text inside a LinearLayout. The public
 * constructor stores the activity and intent and then builds the content.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;

public class RechargeContentView extends LinearLayout {

    private Activity activity;

    private Intent intent;

    /**
     * Private, so every instance goes through the Activity constructor and gets its content built.
     */
    private RechargeContentView(Context paramContext) {
        super(paramContext);
    }

    public RechargeContentView(Activity paramActivity, Intent paramIntent) {
        this(paramActivity);

        activity = paramActivity;
        intent = paramIntent;

        buildContent();
    }

    private void buildContent() {
        setGravity(17);
        final TextView installText = new TextView(activity);
        installText.setText("这里是账户充值页面");
        // The size is scaled by DisplayUtil and applied in dip units.
        installText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayUtil.scaleTextSize(activity, 16));
        addView(installText);
    }

}
