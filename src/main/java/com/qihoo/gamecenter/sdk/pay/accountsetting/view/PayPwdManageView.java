/*
 * Builds the mobile payment password management page. On construction it shows a loading dialog
 * and runs QueryLimitTask with the user id and access token from the intent. A successful reply is
 * stored in the fields, in PayPwdSettings and in preferences. refreshState then picks one panel
 * from PayPwdSettings.getPwdSwitch(): a PayPwdLimitSetView when the switch is 1, otherwise a row
 * that opens SetPwdDialog. Each refresh also registers a SetResultReceiver for the package name
 * plus "mg_is_caller" and starts QcoinUtil.gotoMobilePwdManage; that receiver later updates the
 * same password switch and unregisters itself.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.config.PayPwdSettings;
import com.qihoo.gamecenter.sdk.pay.dialog.SetPwdDialog;
import com.qihoo.gamecenter.sdk.pay.task.QueryLimitTask;
import com.qihoo.gamecenter.sdk.pay.task.QueryLimitTask.QueryLimitResult;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.stat.QHStatDo;
import com.qihoopp.qcoinpay.QcoinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The container holds the current panel, which buildPasswordView and buildLimitView swap, and
 * handleBack inspects that panel to decide how leaving behaves.
 */
public class PayPwdManageView extends LinearLayout {

    /**
     * Package-private so SetResultReceiver can start activities and show toasts through it; it
     * comes from the constructor's context.
     */
    Activity activity;

    /**
     * Launch intent: supplies qihoo_user_id and access_token to loadData and is handed to the
     * limit panel by handleBack.
     */
    private Intent intent;

    /**
     * Copied into PayPwdLimitSetView when that panel is built, so a listener set later does not
     * reach a panel that already exists.
     */
    private PayBtnClickListener onBtnClickListener;

    private LinearLayout container;

    private LinearLayout passwordLayout;

    /**
     * 小额免密开关
     */
    boolean limitEnabled;

    /**
     * 支付密码开关
     */
    boolean isSetPwd;

    /**
     * 小额免密限额
     */
    long limitValue = 200;

    /**
     * 小额免密可选限额
     */
    List<Long> limitList;

    /**
     * Non-null only while a query is running; the result callback sets it back to null.
     */
    QueryLimitTask queryTask;

    private PayResourceLoader payConfig;

    /**
     * Account names with their first two characters removed; each keeps its previous value when
     * AccountInfo returns an empty entry.
     */
    private String pcAccount, ucAccount;

    /**
     * At most one registration at a time: registerResultReceiver does nothing while this is
     * non-null, and it returns to null once unregistered.
     */
    private SetResultReceiver resultReceiver;

    /**
     * Only reachable through the public constructor, so activity, intent and payConfig are always
     * set before the view is used.
     */
    private PayPwdManageView(Context paramContext) {
        super(paramContext);
    }

    public PayPwdManageView(Context paramContext, Intent paramIntent) {
        this(paramContext);

        // The cast makes an Activity context a precondition; any other Context throws
        // ClassCastException here.
        activity = (Activity) paramContext;
        intent = paramIntent;
        payConfig = PayResourceLoader.getInstance(paramContext);

        // Runs last because initView starts loadData, which reads intent and activity.
        initView();
    }

    /**
     * The action is the package name plus the given suffix; a failed registration resets the field
     * so the next call tries again.
     */
    private void registerResultReceiver(String action) {
        if (resultReceiver == null) {
            try {
                IntentFilter filter = new IntentFilter(activity.getPackageName() + action);
                resultReceiver = new SetResultReceiver(PayPwdManageView.this);
                // API 33 added the flag overload; RECEIVER_NOT_EXPORTED keeps other apps from
                // delivering broadcasts to this receiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(resultReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultReceiver = null;
            }
        }
    }

    private void initView() {

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the page fills its parent, while the
        // container is only as tall as its panel.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setBackgroundColor(0xfff5f7f4);
        container = new LinearLayout(activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        container.setOrientation(VERTICAL);
        addView(container);

        PayLog.debug("PayPwdManageView", "是否设置密码" + PayPwdSettings.getPwdSwitch());

        // The query is asynchronous, so the container stays empty until refreshState builds a
        // panel in the callback.
        loadData();

        // 统计
        if (DisplayUtil.isStatEnabled(activity)) {
            QHStatDo.event("360sdk_account_manage_mobile_password", null);
        }
    }

    /**
     * 注销监听
     */
    final void unregisterResultReceiver() {
        // The field is cleared only after unregisterReceiver returns, which lets
        // registerResultReceiver register again.
        if (resultReceiver != null) {
            try {
                activity.unregisterReceiver(resultReceiver);
                resultReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 创建支付密码管理面板 **/
    private void buildPasswordView() {

        // Clearing first keeps the container to one panel when refreshState runs again.
        container.removeAllViews();

        passwordLayout = new LinearLayout(activity);
        passwordLayout.setLayoutParams(new LinearLayout.LayoutParams(
                -1, -2));
        passwordLayout.setOrientation(LinearLayout.VERTICAL);
        // The clickable row is 50dp tall, with a 10dp top margin and 25dp side margins.
        LayoutParams params = new LayoutParams(-1, DisplayUtil.dipToPx(mContext, 50));
        params.topMargin = DisplayUtil.dipToPx(mContext, 10);
        params.leftMargin = DisplayUtil.dipToPx(mContext, 25);
        params.rightMargin = DisplayUtil.dipToPx(mContext, 25);

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Tapping the row opens SetPwdDialog; when its button callback fires, refreshState
        // re-reads PayPwdSettings, so a password switch now at 1 moves the page to the limit
        // panel.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                SetPwdDialog view = new SetPwdDialog(activity);
                view.setOnBtnClickListener(new PayBtnClickListener() {

                    @Override
                    public void onBtnClick(int paramInt, View paramView,
                                  Object... paramVarArgs) {
                        refreshState(PayPwdSettings.isLimitEnabled(), PayPwdSettings.getLimit());
                    }
                });
                view.show(false);
                if (DisplayUtil.isStatEnabled(activity)) {
                    QHStatDo.event(
                            "360sdk_account_manage_set_mobile_password_click",
                            null);
                }

            }
        });
        payConfig.setBackgroundSelector(layout, -1073741643, -1073741642, -1073741643);

        TextView memony = new TextView(activity);
        memony.setPadding(DisplayUtil.dipToPx(mContext, 25), DisplayUtil.dipToPx(mContext, 16), DisplayUtil.dipToPx(mContext, 25),
                0);
        memony.setTextColor(0xff666666);
        memony.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                DisplayUtil.scaleTextSize(activity, 14));
        memony.setText("用于手机支付的6位数字密码，在使用银行卡和 360 币支付时需要验证，提升支付安全性");
        passwordLayout.addView(memony);

        // The title is pinned to the left and the ">" marker to the right of the same
        // RelativeLayout row.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-2,
                -2);
        l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l.leftMargin = DisplayUtil.dipToPx(mContext, 15);
        TextView lbl = new TextView(activity);
        lbl.setText("设置手机支付密码");
        lbl.setTextColor(Color.BLACK);
        lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayUtil.scaleTextSize(mContext, 16));
        layout.addView(lbl, l);

        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(-2,
                -2);
        parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parames.rightMargin = DisplayUtil.dipToPx(mContext, 15);
        TextView next = new TextView(activity);
        next.setText(">");
        next.setTextColor(Color.BLACK);
        next.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayUtil.scaleTextSize(mContext, 16));
        layout.addView(next, parames);

        passwordLayout.addView(layout);
        container.addView(passwordLayout);
    }

    /** 小额免密设置面板: the switch, the limit (fen) and the amounts loaded with the page. **/
    private void buildLimitView() {
        container.removeAllViews();
        // The limit comes from PayPwdSettings, which loadData sets from the undivided server
        // value, while limitList already holds divided amounts.
        PayPwdLimitSetView limitView = new PayPwdLimitSetView(activity);
        limitView.setOnBtnClickListener(onBtnClickListener);
        limitView.setParams(limitEnabled, (long) PayPwdSettings.getLimit(), limitList);
        container.addView(limitView);
    }

    public void loadData() {
        // Dismissed in the query callback, whatever the outcome.
        com.qihoo.gamecenter.sdk.support.component.LoadingDialog.INSTANCE.show(activity, "数据加载,请稍候...");

        String qid = intent.getStringExtra("qihoo_user_id");
        String cookie = intent.getStringExtra("access_token");

        queryTask = new QueryLimitTask(activity, new HttpTaskListener() {
            public void handleResult(int state, String msg, QueryLimitResult result) {
                // The fields change only on a successful result; when state is 0 and the result is
                // unsuccessful, nothing is updated and no toast is shown.
                if (state == 0 && result != null) {
                    if (result != null && result.isSuccess()) {
                        // Integer division by 100: for example, 20000 gives 200 and 150 gives 1.
                        limitValue = result.getLimit() / 100;
                        limitEnabled = result.isLimitEnabled();
                        isSetPwd = result.isPwdSet();
                        long[] ls = result.getLimitOptions();
                        List<Long> l = null;
                        // Non-positive options are dropped, so {0, 5000, 20000} becomes [50, 200];
                        // a null or empty array leaves limitList null.
                        if (ls != null && ls.length != 0) {
                            l = new ArrayList<Long>();
                            for (int i = 0; i < ls.length; i++) {
                                if (ls[i] > 0) {
                                    l.add(ls[i] / 100);
                                }
                            }
                        }
                        limitList = l;

                        // 根据服务器配置设置
                        PayPwdSettings.setLimit((int) result.getLimit());
                        PayPwdSettings.setLimitEnabled(limitEnabled);
                        PayPwdSettings.setPwdSwitch(isSetPwd ? 1 : 0);

                        // 小额开关,支付密码开关
                        PrefUtil.putBoolean(mContext, "pay_pwd_limit_switch", limitEnabled);
                        PrefUtil.putLong(mContext, "pay_pwd_limit", result.getLimit());
                        PrefUtil.putInt(mContext, "pay_pwd_switch", isSetPwd ? 1 : 0);
                    }
                } else {
                    // Reached when state is nonzero or result is null; the page is still built
                    // below from the current fields.
                    ToastUtils.showWithGravity(mContext, "信息获取失败", Toast.LENGTH_SHORT, Gravity.BOTTOM);
                }

                // Runs on every outcome and multiplies by 100 because refreshState divides again;
                // after a failed first query the default 200 is passed as 20000.
                refreshState(limitEnabled, limitValue * 100);
                queryTask = null;
                com.qihoo.gamecenter.sdk.support.component.LoadingDialog.INSTANCE.dismiss();
            }

            public void onResult(int paramInt, String paramString, Object paramObject) {
                handleResult(paramInt, paramString, (QueryLimitResult) paramObject);
            }
        });
        // The task arguments are the user id, the token, and the current password switch as a
        // string.
        queryTask.execute(new String[]{qid, cookie,
                PayPwdSettings.getPwdSwitch() + ""});

    }

    /**
     * Stores the switch and the limit divided by 100, then chooses the panel from
     * PayPwdSettings.getPwdSwitch() rather than from isSetPwd.
     */
    public void refreshState(boolean state, long limit) {
        PayLog.debug("PayPwdManageView", "是否设置密码 mIsSetPwd:" + isSetPwd);
        this.limitEnabled = state;
        this.limitValue = limit / 100;

        String[] accounts = AccountInfo.getAccounts();
        // accounts[0] feeds pcAccount and accounts[1] feeds ucAccount, and each non-empty entry
        // loses its first two characters, so "abcd" becomes "cd".
        if (!TextUtils.isEmpty(accounts[0])) {
            pcAccount = accounts[0].substring(2);
        }
        if (!TextUtils.isEmpty(accounts[1])) {
            ucAccount = accounts[1].substring(2);
        }

        // 是否设置密码
        if (PayPwdSettings.getPwdSwitch() == 1) {
            // 跳转至管理页面
            registerResultReceiver("mg_is_caller");
            // The receiver is registered before the flow starts, and the same mg_is_caller suffix
            // is passed to it; the boolean argument mirrors the password switch, true here and
            // false in the other branch.
            QcoinUtil.gotoMobilePwdManage(activity, AccountInfo.getUserId(), pcAccount, ucAccount, true, "mg_is_caller");
            buildLimitView();

        } else {
            registerResultReceiver("mg_is_caller");
            QcoinUtil.gotoMobilePwdManage(activity, AccountInfo.getUserId(), pcAccount, ucAccount, false, "mg_is_caller");
            buildPasswordView();
        }

    }

    public void setOnBtnClickListener(PayBtnClickListener listener) {
        onBtnClickListener = listener;
    }

    /** Leaving the page: the limit view asks to confirm a change first; else the listener is told at once. */
    public void handleBack() {
        // Only the first child is checked, and it is the only panel the build methods leave in the
        // container.
        if (container.getChildAt(0) instanceof PayPwdLimitSetView) {
            ((PayPwdLimitSetView) container.getChildAt(0)).applyIntent(intent);
        } else if (onBtnClickListener != null) {
            onBtnClickListener.onBtnClick(65305, this, 0);
        }
    }
}
